package hk.com.evlavex.ibpm.vip.utils

import android.util.Log
import com.vise.baseble.callback.IBleCallback
import com.vise.baseble.core.DeviceMirror
import com.vise.baseble.exception.BleException
import hk.com.evlavex.ibpm.vip.mvp.model.bean.RealTimeDataBean
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * GATT access to the monitor through the BLE library's DeviceMirror.
 *
 * The blood-pressure monitor speaks ASCII over one service: the app writes commands to
 * BPM_RX_CHAR_UUID ("\rO-star\rs\r" once connected, "\rO-star\rm\r" to start a measurement) and the
 * monitor notifies on BPM_TX_CHAR_UUID. Each notification carries one record, read with
 * MathUtil.bytetoString, optionally ended by "\r":
 * - "P" and pressure samples separated by commas, e.g. "P812,815,820": raw cuff-pressure values,
 *   32 a second, for the pressure trace;
 * - "R" and the reading "systolic,diastolic,pulse", e.g. "R120,80,72" (mmHg, mmHg, beats a minute).
 * Every notification is posted on EventBus as RealTimeDataBean(rawData).
 */
object BleHelpUtils {
    private const val TAG = "BleHelpUtils"

    /**
     * RX takes the app's command writes and TX carries the monitor's notifications, as the class
     * comment describes.
     */
    val BPM_SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    val BPM_RX_CHAR_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    val BPM_TX_CHAR_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    val HAND_SERVICE_UUID: UUID = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb")
    val HAND_CHAR_UUID: UUID = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb")

    /**
     * This does the same as bleHandMode: both only register for notifications.
     */
    fun bleNotifyFingerMode(deviceMirror: DeviceMirror, serviceUUID: UUID, characteristicUUID: UUID) {
        bleNotify(deviceMirror, serviceUUID, characteristicUUID)
    }

    fun bleHandMode(deviceMirror: DeviceMirror, serviceUUID: UUID, characteristicUUID: UUID) {
        bleNotify(deviceMirror, serviceUUID, characteristicUUID)
    }

    fun bleWritePressureData(deviceMirror: DeviceMirror, data: ByteArray, serviceUUID: UUID, characteristicUUID: UUID) {
        bleWriteData(deviceMirror, data, serviceUUID, characteristicUUID)
    }

    fun bleWriteData(deviceMirror: DeviceMirror, data: ByteArray, serviceUUID: UUID, characteristicUUID: UUID) {
        // The result is only logged. A failed write is neither retried nor reported to the caller.
        deviceMirror.writeData(serviceUUID, characteristicUUID, data, object : IBleCallback {
            override fun onSuccess(data: ByteArray) {
                Log.d(TAG, "written " + MathUtil.bytetoString(data))
            }

            override fun onFailure(exception: BleException) {
                Log.d(TAG, "write failed $exception")
            }
        })
    }

    private fun bleNotify(deviceMirror: DeviceMirror, serviceUUID: UUID, characteristicUUID: UUID) {
        deviceMirror.registerNotify(serviceUUID, characteristicUUID, object : IBleCallback {
            override fun onSuccess(data: ByteArray) {
                // Each notification is posted unparsed, and subscribers such as MainActivity read
                // the record.
                EventBus.getDefault().post(RealTimeDataBean(data))
            }

            override fun onFailure(exception: BleException) {
                // If registration fails it is only logged, and no data events follow.
                Log.d(TAG, "notify failed $exception")
            }
        })
    }
}
