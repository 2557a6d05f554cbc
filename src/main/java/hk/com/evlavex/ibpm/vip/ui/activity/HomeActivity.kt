/*
 * Hosts a WebView that loads a per-user results page picked from the intent extras, labels two
 * buttons from a language code saved in shared preferences, and lets the user share their latest
 * reading. onCreate reads the extras and may upload the passed reading. It then shows a loading
 * dialog and an overlay, configures the WebView and its client, and loads the URL. The client
 * callbacks close the dialog, remove the overlay and switch the share button on or off. The share
 * button calls GetLastData, which fetches the newest record and builds share text in the language
 * that onCreate stored. onStop and onDestroy delete files older than the call time from the files
 * and cache folders.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import hk.com.evlavex.ibpm.vip.BpmService
import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.EmailService
import hk.com.evlavex.ibpm.vip.R

import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

import kotlin.math.pow
import kotlin.math.sqrt

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HomeActivity : AppCompatActivity() {
    /**
     * Bound in onCreate before any listener or WebView callback uses them; btn_share_page's
     * visibility is later switched by the page callbacks.
     */
    lateinit var btn_main_page: Button
    lateinit var btn_share_page : Button
    lateinit var tvMsg : TextView

    /**
     * Loading overlay inflated from activity_load and placed inside the WebView until a page
     * finishes or the SSL error branch runs.
     */
    private lateinit var v : View
    private lateinit var settings: SharedPreferences
    /**
     * Shared by onCreate and the WebView client; onPageFinished writes through it with commit.
     */
    private lateinit var settingsEditor: SharedPreferences.Editor
    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    /**
     * Preference key, not a value: the stored value is an upper-case code such as "TW" that
     * onCreate maps to the lower-case language field.
     */
    private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"

    /**
     * Replaced by each showLoadingDialog call, so hideLoadingDialog acts only on the latest
     * instance.
     */
    var loadingDialog: Dialog? = null
    /**
     * Lower-case code set in onCreate and read later by GetLastData to pick the share labels,
     * title and link.
     */
    var language = "en"
    /**
     * Filled from the "uid0" extra and passed to GetLastData when the share button is pressed.
     */
    var idno = ""
    /**
     * Copy of the "uid" extra, appended to the link at the end of the share text.
     */
    var enUser = ""
    /**
     * Set only when the "his" extra is "0"; otherwise it stays empty.
     */
    var bpm = ""
    /**
     * Captured once when the activity object is created and appended to every page URL, so a new
     * activity instance asks for a distinct URL while reloads within one instance reuse it.
     */
    val timestamp :Long = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        btn_main_page = findViewById(R.id.btn_main_page)
        btn_share_page = findViewById(R.id.btn_share_page)
        tvMsg= findViewById(R.id.tvMsg)

        btn_main_page.setTypeface( Typeface.create("DFKai-SB", Typeface.BOLD))
        this.settings = getSharedPreferences(this.CONFIG_FILE_NAME, MODE_PRIVATE)
        this.settingsEditor = settings.edit()

        // An unset key defaults to "EN", and any unknown code falls to the final else, which
        // repeats the English setup. For example, a stored "JP" sets language to "jp" and both
        // buttons to 9dp, while "TW" and "CN" use 16dp.
        if(settings.getString(CURRENT_LANGUAGE, "EN") == "EN"){
            language = "en"
            btn_share_page.setText(R.string.share_en); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            btn_main_page.setText(R.string.mainpage_en); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }else if(settings.getString(CURRENT_LANGUAGE, "EN") == "TW"){
            language = "tw"
            btn_share_page.setText(R.string.share); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            btn_main_page.setText(R.string.mainpage_tw); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }else if(settings.getString(CURRENT_LANGUAGE, "EN") == "CN"){
            language = "cn"
            btn_share_page.setText(R.string.share); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            btn_main_page.setText(R.string.mainpage_cn); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }else if(settings.getString(CURRENT_LANGUAGE, "EN") == "JP"){
            language = "jp"
            btn_share_page.setText(R.string.share_jp); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            btn_main_page.setText(R.string.mainpage_jp); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
        }else if(settings.getString(CURRENT_LANGUAGE, "EN") == "KO"){
            language = "ko"
            btn_share_page.setText(R.string.share_kr); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            btn_main_page.setText(R.string.mainpage_kr); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        }else if(settings.getString(CURRENT_LANGUAGE, "EN") == "MS"){
            language = "ms"
            btn_share_page.setText(R.string.share_ms); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            btn_main_page.setText(R.string.mainpage_ms); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        }else if(settings.getString(CURRENT_LANGUAGE, "EN") == "ES"){
            language = "es"
            btn_share_page.setText(R.string.share_es); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            btn_main_page.setText(R.string.mainpage_es); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }else{
            language = "en"
            btn_share_page.setText(R.string.share_en); btn_share_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            btn_main_page.setText(R.string.mainpage_en); btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }


        // getStringExtra returns null for a missing extra, and toString() turns that into the text
        // "null", so these strings are never null.
        var uid = intent.getStringExtra("uid").toString()
        var lang = intent.getStringExtra("lang").toString()
        var his = intent.getStringExtra("his").toString()
        idno = intent.getStringExtra("uid0").toString()
        // With his "0", the passed reading is uploaded only when a mail address is stored and the
        // stored note equals "CBHS"; both come from the same preferences file.
        if(his == "0"){
            bpm = intent.getStringExtra("bpm").toString()
            var mail = settings.getString("CURRENT_MAIL", "").toString()
            var note = settings.getString("CURRENT_NOTE", "").toString()
            if(mail.length > 0 && (note == "CBHS")) {
                UploadShareData(mail,bpm)
            }
        }
        enUser = uid
        // Shown before loading starts; onPageFinished or the SSL error branch closes it.
        this.showLoadingDialog()

        var webView = findViewById<WebView>(R.id.webview1)

        v  = View.inflate(this, R.layout.activity_load, null)
        // Added as a child of the WebView that fills it, so the overlay covers the page until
        // removeView is called.
        webView.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // With no HTTP cache and the timestamp query parameter, each load fetches fresh content.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.javaScriptEnabled = true
        webView.settings.displayZoomControls = false
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.loadsImagesAutomatically = true
        // xdpi and ydpi are physical pixels per inch on each axis, so width/x and height/y are the
        // sides in inches; an Int divided by a Float gives a Float.
        var width = resources.displayMetrics.widthPixels
        var height = resources.displayMetrics.heightPixels
        var x = resources.displayMetrics.xdpi
        var y = resources.displayMetrics.ydpi
        // Screen diagonal in inches
        var diagonal = sqrt((width/x).toDouble().pow(2.0) + (height/y).toDouble().pow(2.0))
        // Example: 1080x1920 px at 400 dpi on both axes gives 2.7 and 4.8 inches and a diagonal of
        // about 5.5, so NORMAL applies; screens of 7 inches or more get TEXT_AUTOSIZING.
        if (diagonal>=7.0) {
            webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } else {
            webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        // Pages loaded over HTTPS cannot pull in HTTP subresources.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // WebViewClient callbacks run on the UI thread, so they touch views and the activity's
        // fields directly.
        webView.webViewClient = object : WebViewClient(){
            // Shared by every page this client loads, so the delayed check in onPageStarted
            // reloads at most once over the WebView's lifetime.
            private var reloaded = false

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Pages whose URL contains "aibpm_test" hide the share button as soon as they
                // become visible; onPageFinished then sets the final visibility.
                url?.let {
                    if(it.contains("aibpm_test"))
                        btn_share_page.visibility = View.GONE
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Only these four primary error codes enter this branch. It ends the loading state
                // so the message view shows, then continues or cancels the load depending on the
                // certificate check.
                if(error!!.primaryError == SslError.SSL_EXPIRED
                    || error.primaryError == SslError.SSL_INVALID
                    || error.primaryError == SslError.SSL_UNTRUSTED
                    || error.primaryError == SslError.SSL_DATE_INVALID ) {
                    hideLoadingDialog()
                    view!!.removeView(v)
                    tvMsg.visibility = View.VISIBLE

                    val retrofit = Retrofit.Builder()
                        .baseUrl(Constants.MAIL_API_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                    val service: EmailService = retrofit.create(EmailService::class.java)

                    val jsonParams = HashMap<String, Any>()
                    jsonParams["message"] = tvMsg.text
                    jsonParams["email"] =  "mail"
                    val jsonObject = JSONObject(jsonParams)
                    val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString())
                    // Both callbacks are empty, so the outcome of this request has no effect on
                    // the certificate decision below.
                    service.SendEmail(requestBody).enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        }
                    })
                    // proceed continues the load despite the error and cancel stops it. The choice
                    // rests only on the certificate digest, not on which of the four errors
                    // occurred.
                    if (chkSSLCNCert(error.certificate))
                        handler!!.proceed()
                    else
                        handler!!.cancel()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Reissues a failed page's URL after 10 seconds. A failed resource inside the page
                // is not reloaded as the whole page.
                if (request?.isForMainFrame == true)
                    // Retries are not counted, so each failed main-frame load schedules another
                    // attempt.
                    view?.postDelayed({ view.loadUrl(request.url.toString()) }, 10000)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Reload once when the page is still not fully loaded after 10 seconds
                view!!.postDelayed({
                    // getProgress is read when the timer fires, not when the page started.
                    if (view.getProgress() < 100 && !reloaded) {
                        reloaded = true
                        view.reload()
                    }
                }, 10000)
            }


            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                url?.let {
                    // The share button shows only when the URL contains both "aiwave" and
                    // "?username1=", the form built below for any his value other than "1"; every
                    // other URL hides it.
                    if(it.contains("aiwave") && it.contains("?username1="))
                        btn_share_page.visibility = View.VISIBLE
                    else
                        btn_share_page.visibility = View.GONE
                }
                // This runs for every finished page, including later navigations, so these steps
                // repeat each time.
                hideLoadingDialog()
                view!!.removeView(v)
                tvMsg.visibility = View.GONE
                // Passing true also removes the WebView's disk cache files, not only its in-memory
                // cache.
                view.clearCache(true)
                // A "1" in HAS_LOADED is reset to empty after a page finishes; commit writes
                // synchronously.
                if (settings.getString("HAS_LOADED", "") == "1") {
                    settingsEditor.putString("HAS_LOADED", "")
                    settingsEditor.commit()
                }

            }
        }

        var url = "https://www.bp-portal.example/Sim/aibpm_test_s.aspx?username1=" + uid + "&timestamp=" + timestamp
        // His "1" selects the aibpm_test pages, and any other value selects the aiwave last-result
        // pages. lang picks the regional folder. Each check asks whether the fixed code contains
        // lang, so "j" also matches the jp branch and an empty lang matches the first branch.
        if (his == "1") {
            url = if ("tw".contains(lang)) {
                "https://www.bp-portal.example/Sim/aibpm_test_s.aspx?username1=" + uid + "&timestamp=" + timestamp
            } else if ("cn".contains(lang)) {
                "https://www.bp-portal.example/Sim/aibpm_test_s.aspx?username1=" + uid + "&timestamp=" + timestamp
            } else if ("jp".contains(lang)) {
                "https://www.bp-portal.example/Jap/aibpm_test_j.aspx?username1=" + uid + "&timestamp=" + timestamp
            } else if ("ko".contains(lang)) {
                "https://www.bp-portal.example/KR/aibpm_test_k.aspx?username1=" + uid + "&timestamp=" + timestamp
            } else if ("ms".contains(lang)) {
                "https://www.bp-portal.example/MY/aibpm_test_m.aspx?username1=" + uid + "&timestamp=" + timestamp
            } else if ("es".contains(lang)) {
                "https://www.bp-portal.example/ES/aibpm_test_es.aspx?username1=" + uid + "&timestamp=" + timestamp
            } else {
                "https://www.bp-portal.example/Eng/aibpm_test_e.aspx?username1=" + uid + "&timestamp=" + timestamp
            }
        }else{

                // Same language mapping as above; "tw" and "cn" both lead to the Sim page.
                url = if ("tw".contains(lang)) {
                    "https://www.bp-portal.example/Sim/aiwave_s_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                } else if ("cn".contains(lang)) {
                    "https://www.bp-portal.example/Sim/aiwave_s_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                } else if ("jp".contains(lang)) {
                    "https://www.bp-portal.example/Jap/aiwave_j_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                } else if ("ko".contains(lang)) {
                    "https://www.bp-portal.example/KR/aiwave_k_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                } else if ("ms".contains(lang)) {
                    "https://www.bp-portal.example/MY/aiwave_m_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                } else if ("es".contains(lang)) {
                    "https://www.bp-portal.example/ES/aiwave_es_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                } else {
                    "https://www.bp-portal.example/Eng/aiwave_e_last.aspx?username1=" + uid + "&timestamp=" + timestamp
                }

        }
        // The load starts after the client is set, so every callback above applies to this first
        // page.
        webView.loadUrl(url)

        // The yellow flash and the 200 ms sleep both run on the UI thread before MainActivity
        // starts; finish then removes this activity from the back stack.
        btn_main_page.setOnClickListener(View.OnClickListener {
            btn_main_page.setBackgroundColor(Color.YELLOW)
            Thread.sleep(200)
            startActivity(Intent(this@HomeActivity, MainActivity::class.java))
            this.finish()
        })

        // The background stays yellow until GetLastData's callback restores the border drawable,
        // on success or failure.
        btn_share_page.setOnClickListener(View.OnClickListener {
            btn_share_page.setBackgroundColor(Color.YELLOW)
            Thread.sleep(200)
            GetLastData(idno)
        })

    }


    /**
     * Sends the address, today's date as yyyy-MM-dd in the device's default time zone, and the
     * reading. enqueue runs the call off the UI thread, and both results are ignored.
     */
    private fun UploadShareData(email: String,bpm:String) {
        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.BPM_API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val service = retrofit.create(BpmService::class.java)

        val date = Date()
        val  dateFormat = SimpleDateFormat("yyyy-MM-dd")
        var d: String = dateFormat.format(date)
        service.PostDataByUid(email,d,bpm).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            }
        })
    }

    /**
     * Deletes the whole cache directory, including the directory itself, through deleteFile.
     */
    fun clearCache() {
        val file = cacheDir.absoluteFile
        deleteFile(file)
    }

    /**
     * Works depth-first, deleting children before their directory, since File.delete removes only
     * empty directories. A missing path does nothing, and failed deletions are not reported.
     */
    fun deleteFile(file: File) {
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                val files = file.listFiles()
                for (i in files) {
                    deleteFile(i)
                }
                file.delete()
            }
        }
    }

    /**
     * Returns how many entries were deleted. Example: a folder holding a.tmp and sub/b.tmp, all
     * older than curTime, yields 3: b.tmp, then sub once it is empty, and a.tmp. An exception
     * stops this folder's loop and keeps the count so far.
     */
    private fun clearCacheFolder(dir: File?, curTime: Long): Int {
        var deletedFiles = 0
        if (dir != null && dir.isDirectory) {
            try {
                for (child in dir.listFiles()) {

                    //first delete subdirectories recursively
                    if (child.isDirectory) {
                        deletedFiles += clearCacheFolder(child, curTime)
                    }

                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return deletedFiles
    }

    /**
     * Returns false as soon as any child cannot be deleted, leaving the remaining children and the
     * directory in place; a null or nonexistent path also returns false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }


    /**
     * Accepts the certificate only when the SHA-256 digest of its encoding equals one of the four
     * 32-byte arrays below. A missing certificate blob or any parse error returns false.
     */
    private fun chkSSLCNCert(cert: SslCertificate): Boolean {
        val byteAndrianC = byteArrayOf(-71, 36, 3, 90, -83, 43, 103, -78, -117, 82, 23, 114, 6, -35, -36, -18, 60,
            -80, -69, 98, -116, 116, 120, 21, -112, 34, 71, -124, -102, -48, -6, 36)
        val byteNew = byteArrayOf(127, -92, -1, 104, -20, 4, -87, -99, 117, 40, -43, 8, 95, -108, -112, 127, 77, 29,
            -47, -59, 56, 27, -84, -36, -125, 46, -43, -55, 96, 33, 70, 118)
        val byteBits = byteArrayOf(104, -71, -57, 97, 33, -102, 91, 31, 1, 49, 120, 68, 116, 102, 93,
            -74, 27, -67, -79, 9, -32, 15, 5, -54, -97, 116, 36, 78, -27, -11, -11, 43)
        val bytePlus = byteArrayOf(-41, -89, -96, -5, 93, 126, 39, 49, -41, 113, -23, 72, 78, -68, -34, -9, 29, 95, 12, 62,
            10, 41, 72, 120, 43, -56, 62, -32,  -22, 105, -98, -12)

        // The Bundle from saveState is read under "x509-certificate"; when it holds no bytes, the
        // method returns false.
        var bn = SslCertificate.saveState(cert)
        val bytes = bn.getByteArray("x509-certificate")
        if (bytes != null) {
            try {
                val certFactory: CertificateFactory = CertificateFactory.getInstance("x.509")
                val x509Cert: Certificate =
                    certFactory.generateCertificate(ByteArrayInputStream(bytes))
                val md: MessageDigest = MessageDigest.getInstance("SHA-256")
                // encoded re-serializes the whole parsed certificate, so the digest covers all of
                // it, not only its public key.
                val dg = md.digest(x509Cert.encoded)

                // Arrays.equals compares contents byte by byte, whereas == would compare array
                // references.
                if (Arrays.equals(dg, byteAndrianC)) {
                    return true
                } else if (Arrays.equals(dg, byteNew)) {
                    return true
                } else if (Arrays.equals(dg, byteBits)) {
                    return true
                } else if (Arrays.equals(dg, bytePlus)) {
                    return true
                } else {
                    return false
                }
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    fun showLoadingDialog() {
        // Each call builds a new Dialog; a previous one still showing is not dismissed here.
        loadingDialog = Dialog(this@HomeActivity)
        loadingDialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Cancelable, so the back key can close it before the page finishes.
        loadingDialog?.setCancelable(true)
        val layout = RelativeLayout(this@HomeActivity)
        val loadingparams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layout.layoutParams = loadingparams
        val progressBar = ProgressBar(this@HomeActivity, null, android.R.attr.progressBarStyleLarge)
        // 200 is in pixels, so the spinner's physical size depends on screen density.
        val params = RelativeLayout.LayoutParams(200, 200)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        layout.addView(progressBar, params)
        loadingDialog?.window?.setContentView(layout, layout.layoutParams)
        // The transparent background leaves only the spinner over the screen.
        loadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        // Does nothing when no dialog exists; dismiss after hide releases the dialog window.
        loadingDialog?.hide()
        loadingDialog?.dismiss()
    }

    /**
     * Fetches the newest record for idno and opens a share chooser. The labels, title and link
     * follow the language field, and the link ends with enUser.
     */
    fun GetLastData(idno: String)
    {
        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.BPM_API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val service = retrofit.create(BpmService::class.java)

        service.GetLastData(idno).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // A null body skips parsing but still restores the button background below.
                if (response.body() != null) try {
                    val responseValue = response.body()!!.string()
                    // Every field is read with `getString`, which throws if a key is missing. The
                    // share text therefore requires all eight keys in the response, else no share
                    // sheet opens.
                    val jObject = JSONObject(responseValue)
                    val idno = jObject.getString("idno")
                    val systolic = jObject.getString("systolic")
                    val diastolic = jObject.getString("diastolic")
                    val pulse = jObject.getString("pulse")
                    val i1 = jObject.getString("i1")
                    val i2 = jObject.getString("i2")
                    val i3 = jObject.getString("i3")
                    val createDate = jObject.getString("createdate")
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.setType("text/plain")
                    // Example: idno "A1" and systolic "120" produce a body that starts with "A1",
                    // then the createdate line, then "Systolic:120", with the I1 to I3 lines and
                    // the English link last.
                    var shareBody = idno + "\n" + createDate  + "\n" + "Systolic:" + systolic + "\n" + "Diastolic:" + diastolic+ "\n" + "Pulse:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                    shareBody = shareBody + "\n" + "https://www.bp-portal.example/Eng/aiwave_e_last.aspx?username1=" + enUser
                    var shareTitle = "Share"
                    // "en" and any unmatched language keep the English body and "Share" title;
                    // every other branch replaces both.
                    if(language != "en"){
                        shareTitle = "Share"
                        if(language == "cn"){
                            shareBody =
                                idno + "\n" + createDate + "\n" + "收缩压:" + systolic + "\n" + "舒张压:" + diastolic+ "\n" + "脉率:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                            shareBody += "\n" + "https://www.bp-portal.example/Sim/aiwave_s_last.aspx?username1=" + enUser
                            shareTitle = "分享"
                        }else  if(language == "tw"){
                            shareBody =
                                idno + "\n" + createDate + "\n" + "收縮壓:" + systolic + "\n" + "舒張壓:" + diastolic+ "\n" + "脈率:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                            shareBody += "\n" + "https://www.bp-portal.example/Sim/aiwave_s_last.aspx?username1=" + enUser
                            shareTitle = "分享"
                        }else  if(language == "jp"){
                            shareBody =
                                idno + "\n" + createDate + "\n" + "最高血圧:" + systolic + "\n" + "最低血圧:" + diastolic+ "\n" + "脈拍:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                            shareBody += "\n" + "https://www.bp-portal.example/Jap/aiwave_j_last.aspx?username1=" + enUser
                            shareTitle = "分かち合う"
                        }else  if(language == "ko"){
                            shareBody =
                                idno + "\n" + createDate + "\n" + "수축압:" + systolic + "\n" + "스트레칭:" + diastolic+ "\n" + "맥률:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                            shareBody += "\n" + "https://www.bp-portal.example/KR/aiwave_k_last.aspx?username1=" + enUser
                            shareTitle = "공유"
                        }else  if(language == "ms"){
                            shareBody =
                                idno + "\n" + createDate + "\n" + "Sistolik:" + systolic + "\n" + "Diastolik:" + diastolic+ "\n" + "Nadi:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                            shareBody += "\n" + "https://www.bp-portal.example/MY/aiwave_m_last.aspx?username1=" + enUser
                            shareTitle = "Kongsi"
                        }else  if(language == "es"){
                            shareBody =
                                idno + "\n" + createDate + "\n" + "Sistólica:" + systolic + "\n" + "Diastólica:" + diastolic+ "\n" + "Pulso:" + pulse + "\n" + "I1:" + i1+ "\n" + "I2:" + i2+ "\n" + "I3:" + i3
                            shareBody += "\n" + "https://www.bp-portal.example/ES/aiwave_es_last.aspx?username1=" + enUser
                            shareTitle = "Compartir"
                        }
                    }
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    startActivity(Intent.createChooser(sendIntent, shareTitle))
                } catch (e: JSONException) {
                }
                // Restores the normal background whether or not a share sheet opened; a
                // JSONException from a missing key or a non-JSON body skips the sheet without any
                // message.
                btn_share_page.setBackground(ContextCompat.getDrawable(this@HomeActivity, R.drawable.border))
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // A network failure only resets the button; no message is shown.
                btn_share_page.setBackground(ContextCompat.getDrawable(this@HomeActivity, R.drawable.border))
            }
        })
    }

    override fun onStop() {
        super.onStop()

        //GC
        Runtime.getRuntime().runFinalization()
        // gc is only a request, and the runtime may ignore it.
        Runtime.getRuntime().gc()

        //Remove old files from the files and cache folders
        clearCacheFolder(filesDir, System.currentTimeMillis())
        // With the current time as curTime, every entry last modified before this call can be
        // deleted, so nearly all of both folders is emptied each time the activity stops.
        clearCacheFolder(cacheDir, System.currentTimeMillis())
    }

    override fun onDestroy() {
        super.onDestroy()

        //GC
        Runtime.getRuntime().runFinalization()
        Runtime.getRuntime().gc()

        //Remove old files from the files and cache folders
        clearCacheFolder(filesDir, System.currentTimeMillis())
        // Repeats the onStop cleanup when the activity is destroyed, using a fresh current time.
        clearCacheFolder(cacheDir, System.currentTimeMillis())
    }
}
