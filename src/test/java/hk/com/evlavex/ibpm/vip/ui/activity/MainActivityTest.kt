/*
 * Robolectric tests that run MainActivity against a simulated Bluetooth monitor. setUp saves
 * language ES, a mail and the device MAC in the prefs, and builds a GATT service whose TX
 * characteristic notifies and whose RX characteristic takes writes. It also routes any bind to
 * BleService to one created service instance. start() sets the upload mode, opens the activity,
 * takes its newest GATT and reports it connected, after which notify() pushes a text record in as
 * the device would. Rx io and computation work runs on the trampoline, so each step finishes
 * inside the test call. tearDown resets the Rx hooks, the ViseBle singleton and the static
 * Constants fields so no state leaks into the next test.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.vise.baseble.ViseBle
import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.R
import hk.com.evlavex.ibpm.vip.service.BleService
import hk.com.evlavex.ibpm.vip.utils.BleHelpUtils
import hk.com.evlavex.ibpm.vip.utils.SpUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences("iBPM_CONFIG", 0)
    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
    /**
     * Kept as a field because the connection interceptor allows notifications on this same object
     * and notify() raises changes on it; the last argument 0 gives it no permissions.
     */
    private val tx = BluetoothGattCharacteristic(BleHelpUtils.BPM_TX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
    private lateinit var gatt: BluetoothGatt
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, so it names the activity of the current controller,
     * which mainScreenRestartsTheServiceOnlyWithoutLink replaces twice.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        // commit() writes synchronously, so the values are in place before the activity reads
        // them.
        settings.edit().putString("CURRENT_LANGUAGE", "ES").putString("CURRENT_MAIL", "ana@example.com").commit()
        SpUtils.put(app, SpUtils.DEVICE_MAC, device.address)
        val service = BluetoothGattService(BleHelpUtils.BPM_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(tx)
        service.addCharacteristic(BluetoothGattCharacteristic(BleHelpUtils.BPM_RX_CHAR_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        // Runs for each GATT connection the shadow device opens, so every connection finds the
        // service and may enable TX notifications.
        shadowOf(device).setGattConnectionInterceptor { shadowOf(it).addDiscoverableService(service); shadowOf(it).allowCharacteristicNotification(tx) }
        val bleService = Robolectric.buildService(BleService::class.java).create().get()
        // Any bindService for BleService now gets this instance's binder, so the activity is
        // connected to the service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleService::class.java), bleService.onBind(null))
    }

    private fun start(uploadMode: String?) {
        // A null value removes UPLOAD_MODE; readingOpensTheResultAtOnceInAutoUploadMode shows an
        // unset mode acting as auto upload, while "1" selects manual.
        settings.edit().putString("UPLOAD_MODE", uploadMode).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // last() takes the newest GATT the shadow device holds, the one opened for this activity.
        gatt = shadowOf(device).bluetoothGatts.last()
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        // Runs the main-thread callbacks queued by the connection change, such as the toolbar icon
        // update checked afterwards.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Feeds the bytes straight to the activity's GATT callback on the TX characteristic, as a
     * device notification would; gatt must already be set by start().
     */
    private fun notify(record: String) = shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, record.toByteArray())

    @After
    fun tearDown() {
        controller.destroy()
        ViseBle.getInstance().clear()
        RxJavaPlugins.reset()
        Constants.isbleconn = false
        Constants.mMode = -1
    }

    @Test
    fun connectionShowsAndMeasureStartsTheMonitor() {
        start(null)
        assertEquals(R.drawable.ic_toobar_bleconn, shadowOf(activity.iv_toolbar_bleconn.drawable).createdFromResId)
        // This P record arrives before measuring starts; the later entryCount check expects the
        // chart's first data set to hold no entries after the click.
        notify("P900,910")
        activity.tv_measure.performClick()
        // Measure must leave this start command as the latest bytes written to the GATT.
        assertEquals("\rO-star\rm\r", String(shadowOf(gatt).latestWrittenBytes))
        assertEquals(0, activity.lcHR.data.dataSets[0].entryCount)
        // The disconnect must switch the toolbar icon back without the looper being idled.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        assertEquals(R.drawable.ic_toobar_disconn, shadowOf(activity.iv_toolbar_bleconn.drawable).createdFromResId)
    }

    @Test
    fun readingOpensTheResultAtOnceInAutoUploadMode() {
        start(null)
        // Three comma-separated values in one P record give three chart entries, and such samples
        // alone must not open another screen.
        notify("P812,815,820\r")
        assertEquals(3, activity.lcHR.data.dataSets[0].entryCount)
        assertNull(shadowOf(activity).nextStartedActivity)
        notify("R120,80,72\r")
        // The R record's three fields fill tv_sys, tv_dia and tv_pr in that order.
        assertEquals(listOf("120", "80", "72"), listOf(activity.tv_sys, activity.tv_dia, activity.tv_pr).map { it.text.toString() })
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // In auto mode the R record opens HomeActivity at once, with the saved mail as both uid
        // extras, language ES lowercased, his "0" and the three values joined by commas without
        // the R.
        assertEquals(listOf("ana@example.com", "ana@example.com", "es", "0", "120,80,72"),
            listOf("uid", "uid0", "lang", "his", "bpm").map { home.getStringExtra(it) })
    }

    @Test
    fun manualUploadWaitsForTheUploadButton() {
        start("1")
        notify("R118,79,70")
        // In manual mode the reading opens nothing and shows the upload button labelled with the
        // ES string.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(View.VISIBLE, activity.btnUpload.visibility)
        assertEquals(activity.getString(R.string.upload_es), activity.btnUpload.text.toString())
        activity.btnUpload.performClick()
        // The button sends the same values; the history view instead sends his "1".
        assertEquals("118,79,70", shadowOf(activity).nextStartedActivity.getStringExtra("bpm"))
        activity.tv_his_data.performClick()
        assertEquals("1", shadowOf(activity).nextStartedActivity.getStringExtra("his"))
    }

    @Test
    fun mainScreenRestartsTheServiceOnlyWithoutLink() {
        start("0")
        // Reads and discards any stop recorded so far, so only stops caused by the restarts below
        // are seen.
        shadowOf(app).nextStoppedService
        controller.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Recreating the screen while the link is still up must not stop BleService.
        assertNull(shadowOf(app).nextStoppedService)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        val other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66")
        SpUtils.put(app, SpUtils.DEVICE_MAC, other.address)
        controller.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With the link down and a different MAC saved, recreating the screen must stop
        // BleService.
        assertEquals(BleService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        Robolectric.buildService(BleService::class.java).create()
        // A fresh service must open exactly one GATT to the newly saved device.
        assertEquals(1, shadowOf(other).bluetoothGatts.size)
    }

    @Test
    fun menuOpensTheSettingsScreens() {
        start("0")
        // Each menu id is paired with the screen it must open.
        for ((item, screen) in listOf(R.id.action_lang to LangActivity::class.java,
            R.id.action_share to ShareActivity::class.java, R.id.action_upload to UploadActivity::class.java)) {
            shadowOf(activity).clickMenuItem(item)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
