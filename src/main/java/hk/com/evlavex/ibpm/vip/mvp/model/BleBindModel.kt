/*
 * Wraps a ViseBle scan. getDeviceList starts a scan whose callback passes each found device to
 * onScanListListener and reports the pause flag through onScanStateListener. The flag becomes
 * false whenever a device is found and true when the scan finishes or times out; ispause reads it.
 * stopScan stops the most recent scan only if it is still running.
 */
package hk.com.evlavex.ibpm.vip.mvp.model

import android.util.Log
import com.vise.baseble.ViseBle
import com.vise.baseble.callback.scan.IScanCallback
import com.vise.baseble.callback.scan.ScanCallback
import com.vise.baseble.model.BluetoothLeDevice
import com.vise.baseble.model.BluetoothLeDeviceStore

class BleBindModel {

    /**
     * Both listeners are optional: each call first checks isInitialized, so assigning them late
     * only misses earlier events.
     */
    lateinit var onScanListListener: (bluetoothLeDevice: BluetoothLeDevice) -> Unit
    lateinit var onScanStateListener: (b: Boolean) -> Unit
    private var scanCallback: ScanCallback? = null

    private val TAG = "BleBindModel"

    private var  pauseScan = false


   fun getDeviceList() {

       scanCallback = ScanCallback(object : IScanCallback {
           override fun onDeviceFound(bluetoothLeDevice: BluetoothLeDevice) {
               // Every found device clears the flag and reports false, even if an earlier scan had
               // already ended.
               pauseScan = false
               if (this@BleBindModel::onScanListListener.isInitialized)
                   onScanListListener(bluetoothLeDevice)
               if (this@BleBindModel::onScanStateListener.isInitialized)
                   onScanStateListener(pauseScan)

           }

           override fun onScanFinish(bluetoothLeDeviceStore: BluetoothLeDeviceStore?) {
               Log.d(TAG, "onScanFinish")
               pauseScan = true
               if (this@BleBindModel::onScanStateListener.isInitialized)
                   onScanStateListener(pauseScan)

           }

           override fun onScanTimeout() {
               pauseScan = true
               if (this@BleBindModel::onScanStateListener.isInitialized)
                   onScanStateListener(pauseScan)
           }

       })

       // Each call makes a new callback and overwrites scanCallback, so only the latest scan can be
       // stopped by stopScan().
       ViseBle.getInstance().startScan(scanCallback)
   }

    fun ispause(): Boolean {
        return pauseScan
    }

   fun stopScan() {
       if (scanCallback != null)
       {
           // scanCallback is cleared only while it is scanning; a finished callback stays set until the
           // next getDeviceList().
           if (scanCallback!!.isScanning()) {
               ViseBle.getInstance().stopScan(scanCallback)
               scanCallback = null
            }
       }
   }
}
