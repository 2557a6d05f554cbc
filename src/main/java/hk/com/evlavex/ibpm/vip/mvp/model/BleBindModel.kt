package hk.com.evlavex.ibpm.vip.mvp.model

import android.util.Log
import com.vise.baseble.ViseBle
import com.vise.baseble.callback.scan.IScanCallback
import com.vise.baseble.callback.scan.ScanCallback
import com.vise.baseble.model.BluetoothLeDevice
import com.vise.baseble.model.BluetoothLeDeviceStore

/**
 * Wraps a ViseBle scan and reports each found device and the paused state through the two listener
 * properties.
 */
class BleBindModel {

    lateinit var onScanListListener: (bluetoothLeDevice: BluetoothLeDevice) -> Unit
    lateinit var onScanStateListListener: (b: Boolean) -> Unit
    private var sc: ScanCallback? = null

    private val TAG = "BleBindModel"

    private var  pauseScan = false


   fun getDeviceList() {

       sc = ScanCallback(object : IScanCallback {
           override fun onDeviceFound(bluetoothLeDevice: BluetoothLeDevice) {
               // Any found device marks the scan active again, so the state listener gets false
               // after every device.
               pauseScan = false
               // Listeners are optional; the isInitialized checks avoid
               // UninitializedPropertyAccessException when one is unset.
               if (this@BleBindModel::onScanListListener.isInitialized)
                   onScanListListener(bluetoothLeDevice)
               if (this@BleBindModel::onScanStateListListener.isInitialized)
                   onScanStateListListener(pauseScan)

           }

           override fun onScanFinish(bluetoothLeDeviceStore: BluetoothLeDeviceStore?) {
               Log.d(TAG, "onScanFinish")
               // Finish and timeout both mark the scan paused and report true.
               pauseScan = true
               if (this@BleBindModel::onScanStateListListener.isInitialized)
                   onScanStateListListener(pauseScan)

           }

           override fun onScanTimeout() {
               pauseScan = true
               if (this@BleBindModel::onScanStateListListener.isInitialized)
                   onScanStateListListener(pauseScan)
           }

       })

       // Each call makes a new callback and overwrites sc, so only the latest scan can be stopped
       // by stopScan().
       ViseBle.getInstance().startScan(sc)
   }

    fun ispause(): Boolean {
        return pauseScan
    }

   fun stopScan() {
       if (sc != null)
       {
           // sc is cleared only while it is scanning; a finished callback stays set until the next
           // getDeviceList().
           if (sc!!.isScanning()) {
               ViseBle.getInstance().stopScan(sc)
               sc = null
            }
       }
   }
}
