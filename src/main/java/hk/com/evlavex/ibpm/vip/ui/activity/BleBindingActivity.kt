/*
 * Runs the screen that finds nearby Bluetooth devices and binds one, showing its labels and
 * prompts in the language saved in the app's preferences. onCreate sets the labels and calls
 * initBleDevice, which moves through a chain of gates: runtime permissions, then Bluetooth being
 * switched on, then (on API 30 and below) the GPS provider being on. Each gate either passes to
 * the next step directly or waits for a system result, which arrives in onRequestPermissionsResult
 * or onActivityResult and rejoins the chain. Once every gate passes, scanDevice starts a presenter
 * scan, and setBleList fills deviceList for the list. Tapping a row binds that device through the
 * presenter and goes to MainActivity.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.Manifest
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
import android.widget.TextView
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

class BleBindingActivity : BaseActivity(), BleBindContract.View{

    lateinit var rv_device: RecyclerView
    lateinit var tv_scan:TextView
    lateinit var tv_back:TextView
    /**
     * Request codes route system results: 1 for the location settings screen, 2 for the Bluetooth
     * enable prompt, 0 for location permissions and 100 for Bluetooth permissions. Each value is
     * distinct, so onActivityResult and onRequestPermissionsResult can tell the flows apart.
     */
    var ACTION_LOCATION_SOURCE_SETTINGS = 1
    private val PERMISSION_REQUEST_CODE = 100
    private var REQUEST_ENABLE_BT = 2
    val LOCATION_REQUEST_CODE = 0
    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    private lateinit var settings: SharedPreferences
    private lateinit var  settingsEditor: SharedPreferences.Editor
    /**
     * Preference key for the language code; a missing value reads as "EN", and any code not
     * matched below falls through to the English text.
     */
    private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"

    /**
     * The lazy delegate creates the presenter on its first use, which is the attachView call in
     * the init block below.
     */
    private val mPresenter: BleBindPresenter by lazy {
        BleBindPresenter()
    }

    /**
     * Runs during construction, before onCreate, so the presenter has this view attached before
     * any scan starts; detachView in onDestroy ends that pairing.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Holds the rows the adapter shows; setBleList refills this same list object in place.
     */
    private val deviceList = ArrayList<BleBindBean>()

    // 结果交给 onActivityResult 的 REQUEST_ENABLE_BT 分支处理
    private val enableBluetoothLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onActivityResult(REQUEST_ENABLE_BT, result.resultCode, result.data)
    }

    override fun layoutId() = R.layout.activity_ble_binding

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_binding)
        rv_device = findViewById(R.id.rv_device)
        tv_scan = findViewById(R.id.tv_scan)
        tv_back = findViewById(R.id.tv_back)
        tv_scan.typeface  = Typeface.create("DFKai-SB", Typeface.BOLD)
        tv_back.typeface  = Typeface.create("DFKai-SB", Typeface.BOLD)

        // The editor is created here but no value is written through it in this class.
        settings = getSharedPreferences(CONFIG_FILE_NAME, MODE_PRIVATE)
        settingsEditor = settings.edit()

        // Each branch sets the scan label, its text size and the back label. EN, TW and CN use
        // 20sp; JP, KO, MS and ES use 16sp. For example, a stored "KO" gives the Korean strings at
        // 16sp, and a stored "FR" reaches the final else and shows English at 20sp.
        if(settings.getString(CURRENT_LANGUAGE, "EN").equals("EN"))
        {
            tv_scan.setText(R.string.bind_device_en)
            tv_scan.setTextSize(20.0f)
            tv_back.setText(R.string.back_en)
        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("TW"))
        {
            tv_scan.setText(R.string.bind_device)
            tv_scan.setTextSize(20.0f)
            tv_back.setText(R.string.back)
        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("CN"))
        {
            tv_scan.setText(R.string.bind_device_cn)
            tv_scan.setTextSize(20.0f)
            tv_back.setText(R.string.back)
        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("JP"))
        {
            tv_scan.setText(R.string.bind_device_jp)
            tv_scan.setTextSize(16.0f)
            tv_back.setText(R.string.back_jp)
        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("KO"))
        {
            tv_scan.setText(R.string.bind_device_kr)
            tv_scan.setTextSize(16.0f)
            tv_back.setText(R.string.back_kr)
        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("MS"))
        {
            tv_scan.setText(R.string.bind_device_ms)
            tv_scan.setTextSize(16.0f)
            tv_back.setText(R.string.back_ms)
        }

        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("ES"))
        {
            tv_scan.setText(R.string.bind_device_es)
            tv_scan.setTextSize(16.0f)
            tv_back.setText(R.string.back_es)
        }

        else
        {
            tv_scan.setText(R.string.bind_device_en)
            tv_scan.setTextSize(20.0f)
            tv_back.setText(R.string.back_en)
        }

        // Runs before the adapter is attached, but it only starts the gate chain; any list update
        // reaches rv_device through setBleList later.
        initBleDevice()

        rv_device.layoutManager = LinearLayoutManager(this)
        rv_device.adapter = DeviceAdapter(this, deviceList)
        // With a cache size of 0, rows are always rebound from deviceList after
        // notifyDataSetChanged.
        rv_device.setItemViewCacheSize(0)
        (rv_device.adapter as DeviceAdapter).setOnItemClick { _, position ->
            mPresenter.binddevice(position,this)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        // Back leaves for MainActivity and finishes; onDestroy then stops any running scan.
        tv_back.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    override fun start() {
    }


    /**
     * Replaces the whole list with the presenter's results and redraws every row. Passing null
     * throws at the !! operator, so the caller must always send a list, even an empty one.
     */
    override fun setBleList(itemlist: ArrayList<BleBindBean>?) {
            deviceList.clear()
            deviceList.addAll(itemlist!!)
        (rv_device.adapter as DeviceAdapter).notifyDataSetChanged()
    }


    override fun showError(errorMsg: String, errorCode: Int) {
    }

    /**
     * The scan is stopped before the view is detached, so the presenter still has its view while
     * it shuts the scan down.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.stopscan()
        mPresenter.detachView()
    }

     /**
      * Opening gate of the chain. If the permissions are already granted, it moves straight to
      * enableBluetooth. Otherwise it asks for them, and the chain resumes only from
      * onRequestPermissionsResult when every result is a grant.
      */
     fun initBleDevice() {

        // Android 12及以上需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ),
                    PERMISSION_REQUEST_CODE
                )
            }
            else{
                enableBluetooth()
            }
        } else {
            // Below API 31 only fine location is checked, but the request asks for coarse and fine
            // together. Because onRequestPermissionsResult needs every result granted, refusing
            // coarse location stops the chain.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                !=
                PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), LOCATION_REQUEST_CODE
                )
            }
            else{
                enableBluetooth()
            }
        }
    }

     /**
      * Second gate. If the adapter is off, it asks the user to turn it on; if it is on, it checks
      * the GPS gate or starts the scan. When no adapter is found by either lookup, the method does
      * nothing, and the screen shows an empty list.
      */
     fun enableBluetooth() {
        // The !! throws if the system returns no BluetoothManager.
        val bluetoothManager = getSystemService(BluetoothManager::class.java)!!
        var bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
        // Falls back to the default adapter lookup only when the manager's adapter is null.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }


        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled) {
                try {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // The launcher was registered as a field initializer, during construction,
                    // which is early enough for the Activity Result API. Its callback reenters
                    // onActivityResult with code 2.
                    enableBluetoothLauncher.launch(enableBtIntent)
                } catch (e: SecurityException) {
                    // 无法请求开启蓝牙时忽略
                }
            } else {
                // 蓝牙已经开启，可以继续后续操作

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    // The location check runs only on API 30 and below. For example, on API 29
                    // with GPS off, the dialog is shown and the return skips scanDevice; on API 31
                    // and above, the scan starts at once.
                    val isGPSOpen = checkGPSIsOpen()

                    // 判断GPS是否开启
                    if (!isGPSOpen) {
                        showRequestGpsDialog()
                        return
                    }
                }

                scanDevice()

            }
        }
    }


    /**
     * Disconnects any current ViseBle connection and initialises the library with the application
     * context before the presenter scans. The order means each scan begins with no device
     * connected.
     */
    fun scanDevice(){
        ViseBle.getInstance().disconnect()

        ViseBle.getInstance().init(applicationContext)

        mPresenter.startscan()
    }

    /**
     * Checks only the GPS provider, so a device with just network location on still counts as off
     * here.
     */
    fun checkGPSIsOpen(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }


    /**
     * Builds the dialog asking the user to turn on location, using the same language codes and
     * English fallback as onCreate.
     */
    fun showRequestGpsDialog() {
        val builder = AlertDialog.Builder(this)

        // Because the dialog cannot be cancelled, the user must pick a button: Allow opens
        // location settings, and Reject closes this screen.
        builder.setCancelable(false)

        if(settings.getString(CURRENT_LANGUAGE, "EN").equals("EN"))
        {
            builder.setTitle("Notice")
            builder.setMessage("Android Bluetooth scan, need to turn on positioning, otherwise the surrounding devices cannot be scanned")

            builder.setPositiveButton("Allow")
            { di, _ ->
                di.dismiss()
                // The result returns with code 1. onActivityResult then checks GPS again, so the
                // dialog comes back after each return from settings with GPS still off, until the
                // user turns it on or rejects.
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("Reject")
            { di, _ ->
                di.dismiss()

                // Rejecting ends the activity without opening MainActivity, unlike the back
                // button.
                finish()
            }

        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("TW"))
        {
            builder.setTitle("注意")
            builder.setMessage("Android藍牙掃描，需要開啟定位，否則無法掃描到周圍設備")
            builder.setPositiveButton("允許")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("拒絕")
            { di, _ ->
                di.dismiss()

                finish()
            }
        }
        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("CN"))
        {
            builder.setTitle("注意")
            builder.setMessage("Android蓝牙扫描，需要开启定位，否则无法扫描到周围设备")
            builder.setPositiveButton("允许")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("拒绝")
            { di, _ ->
                di.dismiss()

                finish()
            }
        }

        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("JP"))
        {
            builder.setTitle("に知らせる")
            builder.setMessage("Android Bluetoothスキャンは、アンカーをオンにする必要があります。そうしないと、周辺デバイスをスキャンできません")
            builder.setPositiveButton("許可する")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("拒否")
            { di, _ ->
                di.dismiss()

                finish()
            }
        }

        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("KO"))
        {
            builder.setTitle("알림")
            builder.setMessage("Android Bluetooth 스캔, 위치 설정을 켜야 합니다. 그렇지 않으면 주변 장치를 스캔할 수 없습니다")
            builder.setPositiveButton("허용")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("거부")
            { di, _ ->
                di.dismiss()

                finish()
            }
        }

        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("MS"))
        {
            builder.setTitle("Notis")
            builder.setMessage("Imbasan Bluetooth Android, perlu menghidupkan kedudukan, jika tidak, peranti sekeliling tidak boleh diimbas")
            builder.setPositiveButton("Benarkan")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("Tolak")
            { di, _ ->
                di.dismiss()

                finish()
            }
        }

        else if(settings.getString(CURRENT_LANGUAGE, "EN").equals("ES"))
        {
            builder.setTitle("Atención")
            builder.setMessage("Escaneo Bluetooth android, necesita abrir el posicionamiento, de lo contrario no puede escanear el dispositivo circundante")
            builder.setPositiveButton("Permitir")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("Rechazar")
            { di, _ ->
                di.dismiss()

                finish()
            }
        }

        else
        {
            builder.setTitle("Notice")
            builder.setMessage("Android Bluetooth scan, need to turn on positioning, otherwise the surrounding devices cannot be scanned")

            builder.setPositiveButton("Allow")
            { di, _ ->
                di.dismiss()
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ACTION_LOCATION_SOURCE_SETTINGS
                )
            }
            builder.setNegativeButton("Reject")
            { di, _ ->
                di.dismiss()

                finish()
            }

        }
        // Only one branch above runs, so each dialog gets exactly one title, message and pair of
        // buttons.
        builder.create().show()
    }

    /**
     * Resumes the gate chain after a system screen closes. Both handled codes end in the same GPS
     * check or scan. Calls with other request codes are passed only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The resultCode is not checked here, because the settings screen's result does not show
        // whether GPS was turned on; the code asks the provider directly instead.
        if (requestCode == ACTION_LOCATION_SOURCE_SETTINGS) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                val isGPSOpen = checkGPSIsOpen()

                // 判断GPS是否开启
                if (!isGPSOpen) {
                    showRequestGpsDialog()
                }
                else{

                    scanDevice()

                }
            }
            else{

                scanDevice()

            }
        }
        else if(requestCode == REQUEST_ENABLE_BT){
            // Any result other than RESULT_OK means Bluetooth stayed off. No branch handles that
            // case, so the chain stops with an empty list until the screen is opened again.
            if (resultCode == RESULT_OK) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    val isGPSOpen = checkGPSIsOpen()

                    // 判断GPS是否开启
                    if (!isGPSOpen) {
                        showRequestGpsDialog()
                    }
                    else{

                        scanDevice()
                    }
                }
                else{

                    scanDevice()
                }



            }
        }
        // Runs after this class's handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Resumes the chain after the permission dialog. Either request code leads to enableBluetooth,
     * but only when every requested permission was granted. Any denial leaves the screen without a
     * scan, and nothing asks again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // all() is true for an empty array, so an interrupted request with no results is
            // checked for first and stops here.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                enableBluetooth()
            }
        }
        else if (requestCode == LOCATION_REQUEST_CODE) {
            // Same check as the Bluetooth branch above: an empty result array from an interrupted
            // request is rejected first.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                enableBluetooth()
            }
        }
    }
}
