/*
 * Runs the measuring screen. initView picks every label from the stored language and wires the
 * buttons, and start restarts and binds BleService. EventBus events on the main thread update the
 * link icon, the pressure trace and the reading. A complete reading is kept in bpm and handed to
 * HomeActivity, either at once or when btnUpload is pressed, depending on the stored upload mode.
 * Every navigation goes through open, which finishes this activity, and onDestroy unbinds the
 * service that start bound.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.EcgLineChart
import hk.com.evlavex.ibpm.vip.R
import hk.com.evlavex.ibpm.vip.base.BaseActivity
import hk.com.evlavex.ibpm.vip.event.BleConnEvent
import hk.com.evlavex.ibpm.vip.mvp.model.bean.RealTimeDataBean
import hk.com.evlavex.ibpm.vip.service.BleService
import hk.com.evlavex.ibpm.vip.utils.MathUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen: keeps BleService started and bound, shows the connection, the pressure trace and
 * the reading, and opens the result page, the binding screen and the settings screens.
 */
class MainActivity : BaseActivity() {

    /**
     * Bound by findViewById in initView, so they must not be read before initView has run.
     */
    lateinit var iv_toolbar_bleconn: ImageView
    lateinit var tv_sys_text: TextView
    lateinit var tv_dia_text: TextView
    lateinit var tv_pr_text: TextView
    lateinit var tv_sys: TextView
    lateinit var tv_dia: TextView
    lateinit var tv_pr: TextView
    lateinit var tv_measure: Button
    lateinit var tv_his_data: Button
    lateinit var btnUpload: Button
    lateinit var lcHR: LineChart
    /**
     * Wraps lcHR; the tv_measure click clears it and each P record adds samples to it.
     */
    private lateinit var ecgLineChart: EcgLineChart

    /**
     * These keys are read from the same iBPM_CONFIG file that SpUtils writes, so the bound device,
     * user code, language, mail and upload mode share one preferences file.
     */
    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"
    private var CURRENT_MAIL = "CURRENT_MAIL"
    private var UPLOAD_MODE = "UPLOAD_MODE"
    private lateinit var settings: SharedPreferences

    /**
     * The label of tv_sys_text, tv_dia_text, tv_pr_text, tv_measure, tv_his_data and btnUpload,
     * then the titles of action_lang, action_share and action_upload.
     */
    private lateinit var labels: IntArray
    /**
     * Set by mConnection once the bind completes and cleared when the service disconnects. While
     * it is null, the measure button only clears the trace.
     */
    private var mBleService: BleService? = null
    /**
     * Holds the last reading as systolic,diastolic,pulse, e.g. "120,80,72". It stays empty until
     * an R record arrives, and openHome sends it even for the history view.
     */
    private var bpm = ""

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The binder is BleService's BleBinder because the intent built in start names
            // BleService.
            mBleService = (service as BleService.BleBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mBleService = null
        }
    }

    override fun layoutId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while BaseActivity's onCreate
        // runs.
        useEventBus(true)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Read first, because the labels below and, later, the upload mode and mail all come from
        // these settings.
        settings = getSharedPreferences(CONFIG_FILE_NAME, MODE_PRIVATE)
        setSupportActionBar(findViewById(R.id.tool_bar))
        iv_toolbar_bleconn = findViewById(R.id.iv_toolbar_bleconn)
        tv_sys_text = findViewById(R.id.tv_sys_text)
        tv_dia_text = findViewById(R.id.tv_dia_text)
        tv_pr_text = findViewById(R.id.tv_pr_text)
        tv_sys = findViewById(R.id.tv_sys)
        tv_dia = findViewById(R.id.tv_dia)
        tv_pr = findViewById(R.id.tv_pr)
        tv_measure = findViewById(R.id.tv_measure)
        tv_his_data = findViewById(R.id.tv_his_data)
        btnUpload = findViewById(R.id.btnUpload)
        lcHR = findViewById(R.id.lcHR)
        ecgLineChart = EcgLineChart(lcHR)

        // Any code not listed falls back to English, as on the other screens.
        labels = when (settings.getString(CURRENT_LANGUAGE, "EN")) {
            "TW" -> intArrayOf(R.string.tv_sys_tw, R.string.tv_dia_tw, R.string.tv_pr_tw, R.string.automeasure_tw, R.string.data_tw, R.string.upload,
                R.string.lang_setting, R.string.share, R.string.upload_mode)
            "CN" -> intArrayOf(R.string.tv_sys_cn, R.string.tv_dia_cn, R.string.tv_pr_cn, R.string.automeasure_cn, R.string.data_cn, R.string.upload_cn,
                R.string.lang_setting_cn, R.string.share, R.string.upload_mode_cn)
            "JP" -> intArrayOf(R.string.tv_sys_jp, R.string.tv_dia_jp, R.string.tv_pr_jp, R.string.automeasure_jp, R.string.data_jp, R.string.upload_jp,
                R.string.lang_setting_jp, R.string.share_jp, R.string.upload_mode_jp)
            "KO" -> intArrayOf(R.string.tv_sys_kr, R.string.tv_dia_kr, R.string.tv_pr_kr, R.string.automeasure_kr, R.string.data_kr, R.string.upload_kr,
                R.string.lang_setting_kr, R.string.share_kr, R.string.upload_mode_kr)
            "MS" -> intArrayOf(R.string.tv_sys_ms, R.string.tv_dia_ms, R.string.tv_pr_ms, R.string.automeasure_ms, R.string.data_ms, R.string.upload_ms,
                R.string.lang_setting_ms, R.string.share_ms, R.string.upload_mode_ms)
            "ES" -> intArrayOf(R.string.tv_sys_es, R.string.tv_dia_es, R.string.tv_pr_es, R.string.automeasure_es, R.string.data_es, R.string.upload_es,
                R.string.lang_setting_es, R.string.share_es, R.string.upload_mode_es)
            else -> intArrayOf(R.string.tv_sys_en, R.string.tv_dia_en, R.string.tv_pr_en, R.string.automeasure_en, R.string.data_en, R.string.upload_en,
                R.string.lang_setting_en, R.string.share_en, R.string.upload_mode_en)
        }
        // Indices 0 to 5 of labels are the on-screen labels; 6 to 8 are left for the menu.
        tv_sys_text.setText(labels[0])
        tv_dia_text.setText(labels[1])
        tv_pr_text.setText(labels[2])
        tv_measure.setText(labels[3])
        tv_his_data.setText(labels[4])
        btnUpload.setText(labels[5])
        // Shows the link state known at creation; later changes arrive through onBleConnEvent.
        showBleConn(Constants.isbleconn)

        iv_toolbar_bleconn.setOnClickListener {
            open(Intent(this, BleBindingActivity::class.java))
        }
        // A new measurement starts from an empty trace.
        tv_measure.setOnClickListener {
            ecgLineChart.setDefault()
            ecgLineChart.update()
            // The start command goes out only when the service is bound and holds a device mirror;
            // otherwise only the trace is cleared.
            mBleService?.let { service -> service.mDeviceMirror?.let { service.writeStartBPMMeasure(it) } }
        }
        // "1" opens the history and "0" the result page with the current bpm.
        tv_his_data.setOnClickListener { openHome("1") }
        btnUpload.setOnClickListener { openHome("0") }
    }

    override fun start() {
        val intent = Intent(this, BleService::class.java)
        // BleService reads the saved MAC only when created: without a link, a new one connects to it.
        if (!Constants.isbleconn) stopService(intent)
        // Starting as well as binding keeps the service running after onDestroy unbinds it.
        startService(intent)
        // The bind completes asynchronously, so mBleService is filled later, in
        // onServiceConnected.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // The menu titles come from labels[6..8], which initView chose.
        menu.findItem(R.id.action_lang).setTitle(labels[6])
        menu.findItem(R.id.action_share).setTitle(labels[7])
        menu.findItem(R.id.action_upload).setTitle(labels[8])
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items open their screen, finish this one and return true; other items go to the
        // default handling.
        when (item.itemId) {
            R.id.action_lang -> open(Intent(this, LangActivity::class.java))
            R.id.action_share -> open(Intent(this, ShareActivity::class.java))
            R.id.action_upload -> open(Intent(this, UploadActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBleConnEvent(event: BleConnEvent) {
        // true shows the connected icon and false the disconnected one.
        showBleConn(event.b)
    }

    /**
     * Reads one record of the monitor in the format that BleHelpUtils describes: "P" with pressure
     * samples, or "R" with systolic, diastolic and pulse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealTimeData(event: RealTimeDataBean) {
        // Trailing carriage returns and spaces are trimmed, so the terminated record P812,815,820
        // arrives here as "P812,815,820".
        val record = MathUtil.bytetoString(event.rawData).trim()
        // The type letter is dropped and each comma piece is parsed. Pieces that are not whole
        // numbers are skipped, so "R120,80,72" gives [120, 80, 72] and "P812,,815" gives [812,
        // 815].
        val values = record.drop(1).split(",").mapNotNull { it.trim().toIntOrNull() }
        // A P record with no parsable sample is ignored.
        if (record.startsWith("P") && values.isNotEmpty()) {
            ecgLineChart.addPoint(values.toMutableList())
        } else if (record.startsWith("R") && values.size == 3) {
            tv_sys.text = values[0].toString()
            tv_dia.text = values[1].toString()
            tv_pr.text = values[2].toString()
            // Stored in the "120,80,72" form that HomeActivity receives in the bpm extra.
            bpm = values.joinToString(",")
            // Manual upload ("1") waits for btnUpload; auto upload, the default, opens the result at once.
            if (settings.getString(UPLOAD_MODE, "0") == "1") {
                btnUpload.visibility = View.VISIBLE
            } else {
                openHome("0")
            }
        }
    }

    private fun showBleConn(b: Boolean) {
        iv_toolbar_bleconn.setImageResource(if (b) R.drawable.ic_toobar_bleconn else R.drawable.ic_toobar_disconn)
    }

    /**
     * HomeActivity uploads and shows results under the stored mail; his "1" shows the history,
     * "0" the reading in bpm.
     */
    private fun openHome(his: String) {
        // The stored mail goes out as both uid and uid0.
        val mail = settings.getString(CURRENT_MAIL, "")
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("uid", mail)
        intent.putExtra("uid0", mail)
        // The language code is lowercased, so the default "EN" becomes "en".
        intent.putExtra("lang", settings.getString(CURRENT_LANGUAGE, "EN")!!.lowercase())
        intent.putExtra("his", his)
        intent.putExtra("bpm", bpm)
        open(intent)
    }

    /**
     * Every screen opened from here comes back through a new MainActivity, so this one finishes.
     */
    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Matches the bindService in start; each new MainActivity binds again in its own start.
        unbindService(mConnection)
        super.onDestroy()
    }
}
