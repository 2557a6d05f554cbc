package hk.com.evlavex.ibpm.vip

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hk.com.evlavex.ibpm.vip.service.BleService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The host's part of starting the app (the README's start command, not one of the tests): as a
 * phone would, with Bluetooth on and the permissions granted, it creates the application and the
 * launcher activity that the manifest names, prints what the screen shows, runs the clock past the
 * splash's 5 s fade and prints what the screen that follows shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted in advance, as on a phone where they were already allowed,
        // so no prompt stops the launch.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Six seconds passes the splash's 5 s fade. After it, the splash has started the next
        // screen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // the phone creates the service that the main screen starts and binds
        val service = Robolectric.buildService(BleService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleService::class.java), service.onBind(null))
        // This opens the screen that the splash started.
        launch(shadowOf(splash).nextStartedActivity)
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        println("== " + activity.javaClass.simpleName)
        printTexts(activity.window.decorView)
        return activity
    }

    private fun printTexts(view: View) {
        // Hidden views and their children are not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
