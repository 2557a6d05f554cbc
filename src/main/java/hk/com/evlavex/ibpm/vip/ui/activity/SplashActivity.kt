/*
 * Shows a splash screen that picks a display language on first launch, labels its views in that
 * language and fades in an icon over five seconds while it prepares a Bluetooth scan. Control runs
 * from onCreate to initBleDevice, which either asks for permissions (answered in
 * onRequestPermissionsResult) or calls enableBluetooth directly. enableBluetooth then either asks
 * the user to turn Bluetooth on (answered in onActivityResult) or moves to the location check and
 * scanDevice. The presenter reports found devices through setBleList, which rescans on an empty
 * list or binds the first device, records HAS_BOUND and calls redirectTo. The stored language code
 * in settings is read both by onCreate and by showRequestGpsDialog, and redirectTo can be reached
 * from either a bind or the end of the animation.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vise.baseble.ViseBle
import hk.com.evlavex.ibpm.vip.R
import hk.com.evlavex.ibpm.vip.adapter.DeviceAdapter
import hk.com.evlavex.ibpm.vip.base.BaseActivity
import hk.com.evlavex.ibpm.vip.mvp.contract.BleBindContract
import hk.com.evlavex.ibpm.vip.mvp.model.bean.BleBindBean
import hk.com.evlavex.ibpm.vip.mvp.presenter.BleBindPresenter
import java.util.Locale

/**
 * Serves as the BleBindContract view that the presenter reports scan results and errors to.
 */
class SplashActivity : BaseActivity(), BleBindContract.View {

    /**
     * Nullable only because it is built in onCreate; its end listener is one of the two ways to
     * reach redirectTo.
     */
    private var alphaAnimation: AlphaAnimation? = null

    lateinit var rv_device0: RecyclerView
    lateinit var tv_web_icon: TextView
    lateinit var tv_connecting: TextView
    lateinit var tv_alert: TextView
    lateinit var btn_close: Button

    lateinit var tv_version_name: TextView

    /**
     * Preference file name and keys; setBleList opens the same file again by this name, so the
     * name and the keys must match in both places.
     */
    private var CONFIG_FILE_NAME = "iBPM_CONFIG"
    private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"
    private var HAS_BOUND = "HAS_BOUND"
    private var VERSION = "VERSION"

    private lateinit var settings: SharedPreferences
    private lateinit var settingsEditor: SharedPreferences.Editor

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Request code for the system location settings screen; onActivityResult matches it to run the
     * location check again.
     */
    var ACTION_LOCATION_SOURCE_SETTINGS: Int = 1

    /**
     * Used for the Bluetooth permission request on API 31 and above, and checked first in
     * onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_CODE = 100
    /**
     * Never sent to the system; the launcher callback below passes it so onActivityResult can
     * treat the Bluetooth answer like a classic request result.
     */
    private var REQUEST_ENABLE_BT = 2

    // The result of the Bluetooth enable request is handed to onActivityResult as REQUEST_ENABLE_BT
    private val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(REQUEST_ENABLE_BT, result.resultCode, result.data)
        }

    /**
     * The lazy delegate is created before the init block below runs, so the first access there
     * builds the presenter during construction.
     */
    private val mPresenter by lazy { BleBindPresenter() }

    /**
     * Attaches this view while the activity is being constructed, before onCreate, so the
     * presenter has its view before any scan is started.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Left empty; views are bound in onCreate.
     */
    override fun initView() {
    }

    override fun start() {
    }

    /**
     * The same list object is passed to every DeviceAdapter built here and is refilled in place by
     * setBleList, never replaced.
     */
    private var deviceList = ArrayList<BleBindBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The lookups must follow setContentView, since the views only exist once the layout is
        // inflated.
        rv_device0 = findViewById(R.id.rv_device0)

        tv_web_icon = findViewById(R.id.tv_web_icon)
        tv_connecting = findViewById(R.id.tv_connecting)
        tv_alert = findViewById(R.id.tv_alert)
        btn_close = findViewById(R.id.btn_close)
        tv_version_name = findViewById(R.id.tv_version_name)

        // Every text view and the button get the same bold face, requested by family name.
        tv_web_icon.setTypeface(Typeface.create("DFKai-SB", Typeface.BOLD))
        tv_connecting.setTypeface(Typeface.create("DFKai-SB", Typeface.BOLD))
        tv_alert.setTypeface(Typeface.create("DFKai-SB", Typeface.BOLD))
        btn_close.setTypeface(Typeface.create("DFKai-SB", Typeface.BOLD))
        tv_version_name.setTypeface(Typeface.create("DFKai-SB", Typeface.BOLD))

        // The editor is kept as a field and reused; each commit writes synchronously before the
        // next step reads the values back.
        settings = getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        settingsEditor = settings.edit()

        // Clears the bound flag at each launch, so it reads true only after setBleList binds a
        // device during this run.
        if (settings.getBoolean(HAS_BOUND, false)) {
            settingsEditor.putBoolean(HAS_BOUND, false)
            settingsEditor.commit()
        }

        // isFirst defaults to true, so this block runs on a fresh install and then never again,
        // because isFirst is set to false in the same commit as the language.
        if (settings.getBoolean("isFirst", true)) {
            var language: String? = Locale.getDefault().language
            var defaultLanguage = "EN"
            // Maps the system language to a stored code. Examples: zh with country HK, MO or TW
            // gives TW; zh-CN, or zh with an empty country, gives CN; ja gives JP; de or fr gives
            // EN.
            when (language) {
                Locale.CHINESE.language -> {
                    defaultLanguage =
                        if (Locale.getDefault().country == "HK" || Locale.getDefault().country == "MO" || Locale.getDefault().country == "TW") "TW" else "CN"
                }
                Locale.JAPANESE.language -> {
                    defaultLanguage = "JP"
                }
                Locale.KOREAN.language -> {
                    defaultLanguage = "KO"
                }
                "ms" -> {
                    defaultLanguage = "MS"
                }
                Locale("es").language -> {
                    defaultLanguage = "ES"
                }
                else -> {
                    defaultLanguage = "EN"
                }
            }
            settingsEditor.putString(CURRENT_LANGUAGE, defaultLanguage)
            settingsEditor.putBoolean("isFirst", false)
            settingsEditor.commit()
        }

        // Only the value "1" is reset to the empty string; any other stored value is left
        // unchanged.
        if (settings.getString("HAS_LOADED", "") == "1") {
            settingsEditor.putString("HAS_LOADED", "")
            settingsEditor.commit()
        }

        // Each branch reads the stored code again. A code outside the seven known ones, for
        // example "FR", falls to the last branch, which uses the same English strings and 26sp
        // size as EN. Alert sizes range from 20sp for ES to 30sp for TW and CN.
        if (settings.getString(CURRENT_LANGUAGE, "EN") == "EN") {
            tv_web_icon.setText(R.string.ispo2_en)
            tv_connecting.setText(R.string.connecting_en)
            tv_alert.setText(R.string.openSpo2_en)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            btn_close.setText(R.string.close_en)
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "TW") {
            tv_web_icon.setText(R.string.ispo2_tw)
            tv_connecting.setText(R.string.connecting)
            tv_alert.setText(R.string.openSpo2)
            btn_close.setText(R.string.close)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "CN") {
            tv_web_icon.setText(R.string.ispo2_cn)
            tv_connecting.setText(R.string.connecting_cn)
            tv_alert.setText(R.string.openSpo2_cn)
            btn_close.setText(R.string.close_cn)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "JP") {
            tv_web_icon.setText(R.string.ispo2_jp)
            tv_connecting.setText(R.string.connecting_jp)
            tv_alert.setText(R.string.openSpo2_jp)
            btn_close.setText(R.string.close_jp)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "KO") {
            tv_web_icon.setText(R.string.ispo2_kr)
            tv_connecting.setText(R.string.connecting_kr)
            tv_alert.setText(R.string.openSpo2_kr)
            btn_close.setText(R.string.close_kr)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "MS") {
            tv_web_icon.setText(R.string.ispo2_ms)
            tv_connecting.setText(R.string.connecting_ms)
            tv_alert.setText(R.string.openSpo2_ms)
            btn_close.setText(R.string.close_ms)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "ES") {
            tv_web_icon.setText(R.string.ispo2_es)
            tv_connecting.setText(R.string.connecting_es)
            tv_alert.setText(R.string.openSpo2_es)
            btn_close.setText(R.string.close_es)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        } else {
            tv_web_icon.setText(R.string.ispo2_en)
            tv_connecting.setText(R.string.connecting_en)
            tv_alert.setText(R.string.openSpo2_en)
            btn_close.setText(R.string.close_en)
            tv_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }

        useEventBus(false)

        // Fades the icon from 30% to full opacity over 5000 ms; when it ends, redirectTo runs
        // whether or not a device has been bound.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation?.duration = 5000

        alphaAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                redirectTo()
            }

            override fun onAnimationStart(animation: Animation) {}
        })


        // Brings up the home screen in a new task, then System.exit(0) ends the whole process,
        // which stops any scan and the animation with it.
        btn_close.setOnClickListener {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            System.exit(0)
        }

        // The permission and Bluetooth chain starts before the animation, so any system dialogs
        // appear while the icon is fading in.
        initBleDevice()

        alphaAnimation?.let { tv_web_icon.startAnimation(it) }

    }

    /**
     * Request code for the location permissions on API 30 and below; its value 0 differs from
     * PERMISSION_REQUEST_CODE, so the two branches below never overlap.
     */
    var LOCATION_REQUEST_CODE = 0
        private set

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied permission skips enabling Bluetooth, and so does an empty result array.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Every entry must be granted. Example: [GRANTED, DENIED] sets granted to false at the
            // second entry and stops the loop.
            var granted = grantResults.isNotEmpty()

            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                    break
                }
            }

            // After requesting the permission, check if the Bluetooth adapter is enabled and turn on positioning
            if (granted) {
                enableBluetooth()
            }
        } else if (requestCode == LOCATION_REQUEST_CODE) {
            // Both coarse and fine location must be granted here, because initBleDevice asks for
            // the two together.
            var granted = grantResults.isNotEmpty()

            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                    break
                }
            }

            // After requesting the permission, check if the Bluetooth adapter is enabled and turn on positioning
            if (granted) {
                enableBluetooth()
            }
        }
    }

    /**
     * Disconnects any current link and re-initialises ViseBle with the application context, then
     * attaches a fresh adapter over deviceList before the presenter starts scanning. The
     * presenter's answer comes back through setBleList.
     */
    fun scanDevice() {
        ViseBle.getInstance().disconnect()
        ViseBle.getInstance().init(applicationContext)

        rv_device0.layoutManager = LinearLayoutManager(this)
        rv_device0.adapter = DeviceAdapter(this, deviceList)
        rv_device0.setItemViewCacheSize(0)
        mPresenter.startscan()
    }

    /**
     * Only the GPS provider counts; if just the network provider is on, this returns false and the
     * dialog is shown.
     */
    fun checkGPSIsOpen(): Boolean {
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Allow opens the location settings,
     * and returning from there goes through onActivityResult, which shows this dialog again while
     * GPS is still off. Reject finishes the activity.
     */
    fun showRequestGpsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)

        // Uses the same language codes as onCreate; an unknown code gets the English text from the
        // last branch.
        if (settings.getString(CURRENT_LANGUAGE, "EN") == "EN") {
            builder.setTitle("Notice")
            builder.setMessage("Android Bluetooth scan, need to turn on positioning, otherwise the surrounding devices cannot be scanned")

            builder.setPositiveButton("Allow") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("Reject") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "TW") {
            builder.setTitle("注意")
            builder.setMessage("Android藍牙掃描，需要開啟定位，否則無法掃描到周圍設備")

            builder.setPositiveButton("允許") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("拒絕") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "CN") {
            builder.setTitle("注意")
            builder.setMessage("Android蓝牙扫描，需要开启定位，否则无法扫描到周围设备")

            builder.setPositiveButton("允许") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("拒绝") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "JP") {
            builder.setTitle("に知らせる")
            builder.setMessage("Android Bluetoothスキャンは、アンカーをオンにする必要があります。そうしないと、周辺デバイスをスキャンできません")

            builder.setPositiveButton("許可する") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("拒否") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "KO") {
            builder.setTitle("알림")
            builder.setMessage("Android Bluetooth 스캔, 위치 설정을 켜야 합니다. 그렇지 않으면 주변 장치를 스캔할 수 없습니다")

            builder.setPositiveButton("허용") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("거부") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "MS") {
            builder.setTitle("Notis")
            builder.setMessage("Imbasan Bluetooth Android, perlu menghidupkan kedudukan, jika tidak, peranti sekeliling tidak boleh diimbas")

            builder.setPositiveButton("Benarkan") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("Tolak") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "ES") {
            builder.setTitle("Atención")
            builder.setMessage("Escaneo Bluetooth android, necesita abrir el posicionamiento, de lo contrario no puede escanear el dispositivo circundante")

            builder.setPositiveButton("Permitir") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("Rechazar") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        } else {
            builder.setTitle("Notice")
            builder.setMessage("Android Bluetooth scan, need to turn on positioning, otherwise the surrounding devices cannot be scanned")

            builder.setPositiveButton("Allow") { dialogInterface, i ->
                dialogInterface.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }

            builder.setNegativeButton("Reject") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
        }

        builder.create().show()
    }


    /**
     * The settings screen's result code is not checked; GPS is simply checked again. Only API 30
     * (R) and below need GPS on; on newer versions scanning starts at once. For the Bluetooth
     * request, only RESULT_OK moves on; a refusal leaves the screen waiting for the animation to
     * redirect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ACTION_LOCATION_SOURCE_SETTINGS) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (!checkGPSIsOpen()) {
                    showRequestGpsDialog()
                } else {
                    scanDevice()
                }
            } else {
                scanDevice()
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (!checkGPSIsOpen()) {
                        showRequestGpsDialog()
                    } else {
                        scanDevice()
                    }
                } else {
                    scanDevice()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Ask to turn Bluetooth on, or check positioning and start scanning if it is already on
    @SuppressLint("MissingPermission")
    fun enableBluetooth() {
        // Takes the adapter from BluetoothManager and falls back to the default adapter. If both
        // are null, as on a device without Bluetooth, nothing further happens and only the
        // animation leads on.
        val bluetoothManager = getSystemService(BluetoothManager::class.java)
        var bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled) {
                try {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // The outcome comes back to enableBluetoothLauncher's callback, which passes it
                    // on to onActivityResult.
                    enableBluetoothLauncher.launch(enableBtIntent)
                } catch (e: SecurityException) {
                }
            } else {
                // The already-enabled case takes the same GPS step as onActivityResult uses after
                // Bluetooth has been switched on.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (!checkGPSIsOpen()) {
                        showRequestGpsDialog()
                    } else {
                        scanDevice()
                    }
                } else {
                    scanDevice()
                }
            }
        }
    }

    // Determine which permissions to request based on the Android version
    fun initBleDevice() {
        // for Android 12 (API 31) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // If either permission is missing, both are requested together. The answer comes back
            // in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // request Bluetooth permissions
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ),
                    PERMISSION_REQUEST_CODE
                )
            } else {
                // if permissions are already granted, enable Bluetooth
                enableBluetooth()
            }
        } else {
            // for Android 11 (API 30) and below
            // Check if location permission is granted
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request both coarse and fine location permissions
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    LOCATION_REQUEST_CODE
                )
            } else {
                // Permission granted, enable Bluetooth
                enableBluetooth()
            }
        }
    }

    /**
     * Finishing here removes the splash screen from the back stack. Only the first of the bind and
     * the animation end opens MainActivity.
     */
    fun redirectTo() {
        // isFinishing becomes true once finish() has been called, so the later of the two callers
        // returns here without starting a second MainActivity.
        if (isFinishing) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Presenter errors are ignored; the animation end still moves on to MainActivity.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
    }

    /**
     * A null list throws at the !! below. The list is copied into deviceList rather than kept, so
     * the adapter's list stays the same object.
     */
    override fun setBleList(itemlist: ArrayList<BleBindBean>?) {
        deviceList.clear()
        deviceList.addAll(itemlist!!)

        // With no devices found, this repeats the scanDevice steps and starts another scan, so
        // scanning goes on until a device is reported or the activity finishes.
        if (deviceList.size == 0) {
            ViseBle.getInstance().disconnect()
            ViseBle.getInstance().init(applicationContext)

            rv_device0.layoutManager = LinearLayoutManager(this)
            rv_device0.adapter = DeviceAdapter(this, deviceList)
            rv_device0.setItemViewCacheSize(0)
            mPresenter.startscan()
        } else {
            // Only the first entry, index 0, is bound; any other devices are ignored. HAS_BOUND is
            // committed before redirectTo starts MainActivity.
            mPresenter.binddevice(0, this)
            settings = getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
            settingsEditor = settings.edit()
            settingsEditor.putBoolean(HAS_BOUND, true)
            settingsEditor.commit()

            redirectTo()
        }

        (rv_device0.adapter as DeviceAdapter).notifyDataSetChanged()
    }
}
