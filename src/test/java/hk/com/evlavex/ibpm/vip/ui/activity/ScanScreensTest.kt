/*
 * Robolectric tests of the two scanning screens, SplashActivity and BleBindingActivity: permission
 * requests, asking to enable Bluetooth, filtering scan results by device name, saving the chosen
 * device and going on to MainActivity. found() plays one scan result into the single registered
 * scan callback, then advances the main looper by 100 ms so the work the screen posts for that
 * result runs. setUp enables the adapter and pauses the choreographer. tearDown restores the
 * default locale, the Rx io hook, the ViseBle singleton and the static Constants fields, which
 * would otherwise carry over between tests.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vise.baseble.ViseBle
import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.MyApplication
import hk.com.evlavex.ibpm.vip.R
import hk.com.evlavex.ibpm.vip.utils.SpUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScanScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val prefs = app.getSharedPreferences("iBPM_CONFIG", Context.MODE_PRIVATE)
    private val locale = Locale.getDefault()

    @Before fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        shadowOf(adapter).setEnabled(true)
        ShadowChoreographer.setPaused(true)
    }

    @After fun tearDown() {
        ViseBle.getInstance().clear()
        RxJavaPlugins.reset()
        Locale.setDefault(locale)
        Constants.mMode = -1
        Constants.isbleconn = false
    }

    /**
     * The live list of callbacks registered with the shadow LE scanner; its size is the number of
     * scans running, and it empties when scans stop.
     */
    private fun scanCallbacks() = shadowOf(adapter.bluetoothLeScanner).scanCallbacks

    private fun found(mac: String, name: String) {
        val device = adapter.getRemoteDevice(mac).also { shadowOf(it).setName(name) }
        // single() fails the test unless exactly one scan is registered. The result has no scan
        // record, RSSI -50 and time 0, so only the name and MAC tell results apart.
        scanCallbacks().single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0L))
        // 100 ms of main looper time lets work posted or delayed for this result run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test fun newInstallTakesLocaleScansAndBindsFirstOstarDevice() {
        // The application object built by Robolectric must be the one MyApplication.context holds.
        assertSame(app, MyApplication.context)
        // With no saved language, the splash is expected to store TW for Locale.TAIWAN and to
        // label the web icon text from the ispo2_tw string.
        Locale.setDefault(Locale.TAIWAN)
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("TW", prefs.getString("CURRENT_LANGUAGE", null))
        assertEquals(app.getString(R.string.ispo2_tw), splash.findViewById<TextView>(R.id.tv_web_icon).text.toString())

        // A name without OSTAR is ignored: no MAC is saved and no screen opens.
        found("00:11:22:33:44:01", "OTHER-1")
        assertFalse(prefs.contains("DEVICE_MAC"))
        assertNull(shadowOf(splash).nextStartedActivity)

        // The first OSTAR device is bound at once: its MAC, FINGER_MODE and HAS_BOUND true are
        // saved, then MainActivity opens and the splash finishes.
        found("00:11:22:33:44:02", "OSTAR-2")
        assertEquals("00:11:22:33:44:02", prefs.getString("DEVICE_MAC", null))
        assertEquals(Constants.FINGER_MODE, prefs.getInt("DEVICE_MODE", -1))
        assertTrue(prefs.getBoolean("HAS_BOUND", false))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test fun acceptedBluetoothRequestGoesOnToScan() {
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        // The first screen is not destroyed, so its scan stays registered and the count after
        // screen n is n + 1.
        for ((n, screen) in listOf(SplashActivity::class.java, BleBindingActivity::class.java).withIndex()) {
            // A disabled adapter makes each screen ask for ACTION_REQUEST_ENABLE instead of
            // scanning.
            shadowOf(adapter).setEnabled(false)
            val activity = Robolectric.buildActivity(screen).setup().get()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
            // Enabled before the OK result is delivered, so the scan started in response can
            // register.
            shadowOf(adapter).setEnabled(true)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
            assertEquals(n + 1, scanCallbacks().size)
        }
    }

    @Test fun deniedPermissionStopsBeforeScan() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With nothing granted, the splash requests both permissions and starts no scan.
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT), request.requestedPermissions.toList())
        assertTrue(scanCallbacks().isEmpty())
        // One permission denied out of two still blocks the scan; only both granted starts one.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertTrue(scanCallbacks().isEmpty())
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(1, scanCallbacks().size)
    }

    @Test fun listsOstarDevicesOnceMarksBoundOneAndTapBindsRow() {
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        prefs.edit().putString("CURRENT_LANGUAGE", "KO").commit()
        // This MAC is the already bound device, so its row must show the bound label from
        // mac_bind_kr, matching language KO.
        SpUtils.put(app, SpUtils.DEVICE_MAC, "00:11:22:33:44:01")
        val activity = Robolectric.buildActivity(BleBindingActivity::class.java).setup().get()
        found("00:11:22:33:44:01", "OSTAR-1")
        // The repeated result for 01 must not add a second row, and OTHER-3 is filtered out by
        // name, leaving rows 01 and 02 in the order first seen.
        found("00:11:22:33:44:01", "OSTAR-1")
        found("00:11:22:33:44:03", "OTHER-3")
        found("00:11:22:33:44:02", "OSTAR-2")
        val rv = activity.findViewById<RecyclerView>(R.id.rv_device)
        // Measuring and laying out the list by hand makes it create its row views, so
        // findViewHolderForAdapterPosition finds both rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 2000)
        assertEquals(2, rv.adapter!!.itemCount)
        val rows = (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("00:11:22:33:44:01", "00:11:22:33:44:02"), rows.map { it.findViewById<TextView>(R.id.tv_mac).text.toString() })
        val bound = rows[0].findViewById<TextView>(R.id.tv_mac_bind)
        assertEquals(View.VISIBLE, bound.visibility)
        assertEquals(app.getString(R.string.mac_bind_kr), bound.text.toString())
        // Unbound rows hide the label with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rows[1].findViewById<View>(R.id.tv_mac_bind).visibility)

        // Tapping a row saves its MAC and FINGER_MODE, opens MainActivity and finishes the screen.
        rows[1].performClick()
        assertEquals("00:11:22:33:44:02", SpUtils.get(app, SpUtils.DEVICE_MAC, ""))
        assertEquals(Constants.FINGER_MODE, SpUtils.get(app, SpUtils.DEVICE_MODE, -1))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test fun backOpensMainAndDestroyStopsScan() {
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        val controller = Robolectric.buildActivity(BleBindingActivity::class.java).setup()
        assertEquals(1, scanCallbacks().size)
        val errors = mutableListOf<Throwable>()
        // Collects Rx errors instead of passing them to the default handler, so any error raised
        // after destroy can be checked at the end.
        RxJavaPlugins.setErrorHandler { errors += it }
        val other = adapter.getRemoteDevice("00:11:22:33:44:03").also { shadowOf(it).setName("OTHER-3") }
        // Delivered without idling, so the work posted for this result is still pending when the
        // screen closes.
        scanCallbacks().single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(other, null, -50, 0L))
        controller.get().findViewById<View>(R.id.tv_back).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        // Destroy must unregister the scan; idling afterwards runs the pending work, which must
        // raise no Rx error.
        assertTrue(scanCallbacks().isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Throwable>(), errors)
    }
}
