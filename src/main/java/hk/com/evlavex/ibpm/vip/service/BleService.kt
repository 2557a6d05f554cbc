/*
 * Keeps a Bluetooth LE link to the device MAC stored in SpUtils and connects as soon as the
 * service is created. On success, toWork keeps the DeviceMirror and reports the link through
 * Constants.isbleconn and an EventBus BleConnEvent. It then writes a fixed command and, on an io
 * thread, turns on notifications for the current mode. A CONNECT_ERR failure marks the link down
 * and reconnects at once, while a disconnect only marks it down. Clients bind through BleBinder,
 * and the hex helpers turn a hex string into the bytes that get written.
 */
package hk.com.evlavex.ibpm.vip.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.vise.baseble.ViseBle
import com.vise.baseble.callback.IConnectCallback
import com.vise.baseble.common.BleExceptionCode
import com.vise.baseble.core.DeviceMirror
import com.vise.baseble.exception.BleException

import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.event.BleConnEvent
import hk.com.evlavex.ibpm.vip.utils.BleHelpUtils
import hk.com.evlavex.ibpm.vip.utils.SpUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class BleService : Service() {

    val TAG = "BleService"
    /**
     * Set once in onCreate; an empty value means no device was chosen, and it stops both the first
     * connect and any retry.
     */
    var mac = ""
    var mDeviceMirror: DeviceMirror? = null

    var usercode = ""

    private fun toWork(deviceMirror: DeviceMirror?){
        deviceMirror?.let { mirror ->
            mDeviceMirror = deviceMirror
            sendBleConn(true)
            // Set just before the timer, so the branch below sees FINGER_MODE unless another
            // thread changes Constants.mMode first.
            Constants.mMode = Constants.FINGER_MODE
            writePressureMeasure(mirror)
            // The zero-delay timer moves the notification setup onto an io thread, after the
            // command write has been issued.
            Observable.timer(0,TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io()) //切换到指定的线程中
                    .subscribeOn(Schedulers.io())
                    .subscribe {
                        if(Constants.mMode == Constants.FINGER_MODE){
                            Log.d(TAG,"FINGER_MODE ！！！"+mirror.bluetoothLeDevice.name)
                            BleHelpUtils.bleNotifyFingerMode(mirror,BleHelpUtils.BPM_SERVICE_UUID,BleHelpUtils.BPM_TX_CHAR_UUID)
                        }else if(Constants.mMode == Constants.HAND_MODE){
                            BleHelpUtils.bleHandMode(mirror,BleHelpUtils.HAND_SERVICE_UUID,BleHelpUtils.HAND_CHAR_UUID)
                            Log.d(TAG,"HAND_MODE ！！！"+mirror.bluetoothLeDevice.name)
                        }else{
                            BleHelpUtils.bleNotifyFingerMode(mirror,BleHelpUtils.BPM_SERVICE_UUID,BleHelpUtils.BPM_TX_CHAR_UUID)
                        }
                    }
        }
    }

    private fun sendBleConn(b : Boolean){
        Constants.isbleconn = b
        Log.d(TAG,"bleconn"+b)
        EventBus.getDefault().post(BleConnEvent(b))
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG,"Bind")
        return BleBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        mac = SpUtils.get(this, SpUtils.DEVICE_MAC,"") as String
        usercode = SpUtils.get(this, SpUtils.USER_CODE,"") as String
        Log.d(TAG,"create and connect")
        // No device is saved yet, so the service stays idle; binddevice in BleBindPresenter is
        // what stores DEVICE_MAC.
        if(mac.isEmpty()){
            return
        }
        toConnect()

    }

    private fun toConnect(){
        // Clears earlier ViseBle state before each attempt, including every retry made from
        // onConnectFailure.
        ViseBle.getInstance().clear()
        ViseBle.getInstance().connectByMac(mac, object : IConnectCallback {
            override fun onConnectSuccess(deviceMirror: DeviceMirror?) {
                Log.d(TAG, "onConnectSuccess")
                toWork(deviceMirror)
            }

            override fun onConnectFailure(exception: BleException?) {
                Log.d(TAG, "blefailure"+BleExceptionCode.CONNECT_ERR+"   "+exception?.code)
                // The codes are compared as strings, and only CONNECT_ERR retries, at once and
                // with no limit; any other failure is only logged.
                if(exception?.code.toString() == BleExceptionCode.CONNECT_ERR.toString()){
                    if(mac.isEmpty()){
                        return
                    }
                    Log.d(TAG, "-------")
                    sendBleConn(false)
                    toConnect()
                }
            }

            override fun onDisconnect(isActive: Boolean) {
                sendBleConn(false)
                Log.d(TAG,"bleconnfalse")
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG,"serviceDestory")
        ViseBle.getInstance().disconnect()
    }

    /**
     * Lets clients in the same process get the service object itself.
     */
    inner class BleBinder : Binder() {
        fun getService() : BleService {
            return this@BleService
        }
    }

    /**
     * Maps one hex digit of either case to its value, so "c" gives 12 and "7" goes through toInt
     * to give 7; any other input makes toInt throw NumberFormatException.
     */
    private fun hexadecimal2Decimal(convertData: String): Int {
        if ("A" == convertData || "a" == convertData)
            return 10
        if ("B" == convertData || "b" == convertData)
            return 11
        if ("C" == convertData || "c" == convertData)
            return 12
        if ("D" == convertData || "d" == convertData)
            return 13
        if ("E" == convertData || "e" == convertData)
            return 14
        return if ("F" == convertData || "f" == convertData) 15 else convertData.toInt()
    }

    /**
     * Reads the first character as the high digit, so "A3" gives 10 * 16 + 3 = 163.
     */
    fun twoChar2Decimal(convertData: String): Int {
        val data1 = convertData.substring(0, 1)
        val data2 = convertData.substring(1, convertData.length)
        return hexadecimal2Decimal(data1) * 16 + hexadecimal2Decimal(data2)
    }

    /**
     * Turns each pair of hex digits into one byte, working from the left. An odd length rounds the
     * size up and pads the last lone digit with 0, so "ABC" gives 2 bytes: "AB" = 171, which
     * toByte stores as -85, then "0C" = 12.
     */
    fun sendDataToBluetoothDevice(inputString: String): ByteArray {
        var tmpLength = inputString.length / 2
        if (inputString.length % 2 > 0)
            tmpLength += 1
        val outputBytes = ByteArray(tmpLength)

        var remainString = inputString
        var twoChars: String

        for (i in 0 until tmpLength) {
            if (remainString.length == 1) {
                remainString = "0$remainString"
            }
            twoChars = remainString.substring(0, 2)
            outputBytes[i] = twoChar2Decimal(twoChars).toByte()
            remainString = if (remainString.length > 2)
                remainString.substring(2)
            else
                ""
        }

        return outputBytes
    }

    /**
     * Called from toWork right after connecting, and sends its fixed command to the RX
     * characteristic through bleWritePressureData.
     */
    fun writePressureMeasure(deviceMirror: DeviceMirror) {

        val writeData = "0D4F2D737461720D730D"
        BleHelpUtils.bleWritePressureData(deviceMirror,
                sendDataToBluetoothDevice(writeData), BleHelpUtils.BPM_SERVICE_UUID, BleHelpUtils.BPM_RX_CHAR_UUID)
    }

    /**
     * Writes a different fixed command to the same characteristic, but through bleWriteData.
     */
    fun writeStartBPMMeasure(deviceMirror: DeviceMirror) {
        val writeData = "0D4F2D737461720D6D0D"
        BleHelpUtils.bleWriteData(deviceMirror,
                sendDataToBluetoothDevice(writeData), BleHelpUtils.BPM_SERVICE_UUID, BleHelpUtils.BPM_RX_CHAR_UUID)
    }
}
