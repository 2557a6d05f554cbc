/*
 * Runs BleService on Robolectric's fake Bluetooth stack. With a saved MAC, creating the service
 * opens one GATT connection, sends the start command once connected, posts each notification
 * unchanged on EventBus and closes the connection on destroy. A failed connect is retried when the
 * main looper runs, and with no saved MAC no connection is tried. The test object subscribes to
 * EventBus itself and records each BleConnEvent and RealTimeDataBean for the assertions.
 */
package hk.com.evlavex.ibpm.vip.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile.STATE_CONNECTED
import android.bluetooth.BluetoothProfile.STATE_DISCONNECTED
import android.os.Looper
import com.vise.baseble.ViseBle
import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.event.BleConnEvent
import hk.com.evlavex.ibpm.vip.mvp.model.bean.RealTimeDataBean
import hk.com.evlavex.ibpm.vip.utils.BleHelpUtils
import hk.com.evlavex.ibpm.vip.utils.SpUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mac = "00:11:22:33:44:55"
    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
    /**
     * Holds the BleConnEvent values in order of posting, e.g. [true, false] for a connect followed
     * by destroy.
     */
    private val conn = mutableListOf<Boolean>()
    private val data = mutableListOf<ByteArray>()
    /**
     * Kept as a field so the test can fire changes on the same characteristic that the fake device
     * advertises.
     */
    private val tx = BluetoothGattCharacteristic(BleHelpUtils.BPM_TX_CHAR_UUID, PROPERTY_NOTIFY, 0)

    @Subscribe fun onConn(e: BleConnEvent) { conn += e.b }
    @Subscribe fun onData(e: RealTimeDataBean) { data += e.rawData }

    @Before fun setUp() {
        // Trampoline schedulers run RxJava io and computation work at once on the test thread, so
        // connection steps finish inside each simulate call.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Every connect to the device gets a GATT with the monitor's service, a writable RX
        // characteristic and a notifying TX characteristic, so discovery and notification
        // registration succeed.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val service = BluetoothGattService(BleHelpUtils.BPM_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            service.addCharacteristic(BluetoothGattCharacteristic(BleHelpUtils.BPM_RX_CHAR_UUID, PROPERTY_WRITE, PERMISSION_WRITE))
            service.addCharacteristic(tx)
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).allowCharacteristicNotification(tx)
        }
        EventBus.getDefault().register(this)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(this)
        // ViseBle and Constants are process-wide, so they are reset here to keep one test's
        // connection and flags out of the next.
        ViseBle.getInstance().clear()
        RxJavaPlugins.reset()
        Constants.mMode = -1
        Constants.isbleconn = false
    }

    private fun gatts() = shadowOf(device).bluetoothGatts

    /**
     * Simulates a successful connect and expects the connected flag, a true event, and the
     * BleHelpUtils connect command as the last write on that GATT.
     */
    private fun connected(gatt: BluetoothGatt) {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, STATE_CONNECTED)
        assertTrue(Constants.isbleconn)
        assertEquals(true, conn.last())
        assertArrayEquals("\rO-star\rs\r".toByteArray(), shadowOf(gatt).latestWrittenBytes)
    }

    @Test fun connectsToSavedMacStartsMonitorForwardsDataAndDisconnectsOnDestroy() {
        SpUtils.put(app, SpUtils.DEVICE_MAC, mac)
        val controller = Robolectric.buildService(BleService::class.java).create()
        // Creating the service alone opens exactly one connection.
        val gatt = gatts().single()
        connected(gatt)
        val bytes = "R120,80,72\r".toByteArray()
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, bytes)
        // The record reaches subscribers byte for byte, trailing carriage return included.
        assertArrayEquals(bytes, data.single())
        controller.destroy()
        assertTrue(shadowOf(gatt).isClosed)
        assertEquals(listOf(true, false), conn)
    }

    @Test fun retriesAfterConnectErrorAndReportsDroppedLink() {
        SpUtils.put(app, SpUtils.DEVICE_MAC, mac)
        Robolectric.buildService(BleService::class.java).create()
        // Status 133 with a disconnected state reports false, and the retry waits on the main
        // looper.
        shadowOf(device).simulateGattConnectionChange(133, STATE_DISCONNECTED)
        assertEquals(listOf(false), conn)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling runs the scheduled retry, which opens a second GATT.
        assertEquals(2, gatts().size)
        connected(gatts()[1])
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, STATE_DISCONNECTED)
        assertFalse(Constants.isbleconn)
        assertEquals(listOf(false, true, false), conn)
        // After a dropped link that had been established, idling opens no further GATT.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, gatts().size)
    }

    @Test fun withoutSavedMacMakesNoAttempt() {
        Robolectric.buildService(BleService::class.java).create()
        // Even after pending main-looper work runs, no GATT exists.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(gatts().isEmpty())
    }
}
