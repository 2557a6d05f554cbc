/*
 * Runs HomeActivity against a local VendorApiServer whose base URL replaces both API URLs in
 * Constants. The tests cover which page the WebView loads for each language and history flag, when
 * a reading is uploaded, what sharing sends, how failed and slow pages are retried, when the share
 * button shows, and how an SSL error is answered. Preferences are written with prefs before each
 * HomeActivity is built, because the activity reads the note and language from them. waitFor lets
 * background network results reach the main thread before the assertions run.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vendorapi.VendorApiServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val mail = "a@b.c"
    private lateinit var server: VendorApiServer
    /**
     * Captured when the test instance is built, before setUp swaps in the local server, so
     * tearDown can put the real URLs back.
     */
    private val urls = arrayOf(Constants.BPM_API_URL, Constants.MAIL_API_URL)

    @Before
    fun setUp() {
        server = VendorApiServer(0).apply { start() }
        Constants.BPM_API_URL = server.baseUrl
        Constants.MAIL_API_URL = server.baseUrl
    }

    @After
    fun tearDown() {
        Constants.BPM_API_URL = urls[0]
        Constants.MAIL_API_URL = urls[1]
        server.stop()
    }

    /**
     * Writes the keys that MainActivity and HomeActivity read into iBPM_CONFIG. commit is
     * synchronous, so the next activity sees them.
     */
    private fun prefs(language: String = "EN", note: String = "") =
        RuntimeEnvironment.getApplication().getSharedPreferences("iBPM_CONFIG", 0).edit()
            .putString("CURRENT_LANGUAGE", language).putString("CURRENT_MAIL", mail)
            .putString("CURRENT_NOTE", note).commit()

    /**
     * Sends the same extras as MainActivity.openHome; setup drives the activity through create,
     * start and resume.
     */
    private fun home(his: String, lang: String, bpm: String = "120,80,72"): HomeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra("uid", mail).putExtra("uid0", mail).putExtra("lang", lang)
            .putExtra("his", his).putExtra("bpm", bpm)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /**
     * Polls for up to 5 s, running main-looper tasks every 20 ms so callbacks posted from network
     * threads get delivered; returns false on timeout.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun webView(a: HomeActivity) = a.findViewById<WebView>(R.id.webview1)

    @Test
    fun loadsTheResultPageForTheLanguageOrTheHistoryPage() {
        prefs()
        val base = "https://www.bp-portal.example"
        val jp = home("0", "jp")
        // The Japanese result page carries the mail and the activity's own timestamp.
        assertEquals("$base/Jap/aiwave_j_last.aspx?username1=$mail&timestamp=${jp.timestamp}",
            shadowOf(webView(jp)).lastLoadedUrl)
        // Mixed content is not allowed on the result WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(jp).settings.mixedContentMode)
        // An unknown language code falls back to the English result page. his "1" with ko opens
        // the Korean test page instead of a result page.
        assertTrue(shadowOf(webView(home("0", "xx"))).lastLoadedUrl.startsWith("$base/Eng/aiwave_e_last.aspx?username1=$mail&"))
        assertTrue(shadowOf(webView(home("1", "ko"))).lastLoadedUrl.startsWith("$base/KR/aibpm_test_k.aspx?username1=$mail&"))
    }

    @Test
    fun uploadsANewReadingOnlyWithNoteCbhs() {
        // With note OTHER, and with his "1", no reading should be uploaded; only the last call,
        // with note CBHS and his "0", should send one.
        prefs(note = "OTHER")
        home("0", "en", "130,85,70")
        prefs(note = "CBHS")
        home("1", "en", "140,90,75")
        home("0", "en", "120,80,72")
        assertTrue(waitFor { server.records.isNotEmpty() })
        // Gives any stray upload from the first two activities time to arrive before the exact
        // list is compared.
        Thread.sleep(200)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // A record holds the mail, today's date as yyyy-MM-dd and the reading as passed in bpm.
        assertEquals(listOf(listOf(mail, today, "120,80,72")), server.records.map { it.toList() })
    }

    @Test
    fun shareSendsTheLastStoredReadingInTheStoredLanguage() {
        prefs(language = "ES")
        // Nothing has been uploaded yet, so sharing ends, with the button background no longer a
        // ColorDrawable, without starting any activity.
        val none = home("1", "es")
        val noneBtn = none.findViewById<Button>(R.id.btn_share_page)
        noneBtn.performClick()
        assertTrue(waitFor { noneBtn.background !is ColorDrawable })
        assertNull(shadowOf(none).nextStartedActivity)

        prefs(language = "ES", note = "CBHS")
        // Uploading first gives the share request a stored reading to return.
        val a = home("0", "es")
        assertTrue(waitFor { server.records.isNotEmpty() })
        a.findViewById<Button>(R.id.btn_share_page).performClick()
        assertTrue(waitFor { shadowOf(a).peekNextStartedActivity() != null })
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser title and the field names follow the stored ES language, and the text also
        // links to the Spanish result page with the mail.
        assertEquals("Compartir", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        for (part in listOf("Sistólica:120", "Diastólica:80", "Pulso:72",
                "https://www.bp-portal.example/ES/aiwave_es_last.aspx?username1=$mail"))
            assertTrue(text, text.contains(part))

        // A second server on a free port (port 0) answers with a JSON body holding only the idno
        // field; with that reply, sharing starts no activity.
        val partial = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        partial.createContext("/") { ex ->
            val body = "{\"idno\":\"$mail\"}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        partial.start()
        Constants.BPM_API_URL = "http://127.0.0.1:${partial.address.port}/"
        val btn = a.findViewById<Button>(R.id.btn_share_page)
        btn.performClick()
        assertTrue(waitFor { btn.background !is ColorDrawable })
        assertNull(shadowOf(a).nextStartedActivity)
        partial.stop(0)
    }

    /**
     * A minimal request in which only the URL and the main-frame flag matter to the client's error
     * handling.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A host-lookup error to pass to onReceivedError.
     */
    private val offline = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "offline"
    }

    @Test
    fun failedPageIsRetriedAndASlowPageReloadedOnce() {
        prefs()
        val a = home("0", "en")
        val wv = webView(a)
        val client = shadowOf(wv).webViewClient
        val page = shadowOf(wv).lastLoadedUrl
        // An error on a resource that is not the main frame leaves the loaded page alone, even
        // after 11 s.
        client.onReceivedError(wv, request("https://www.bp-portal.example/logo.png", false), offline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(page, shadowOf(wv).lastLoadedUrl)
        // A main-frame error loads the failed URL again once 11 s have passed.
        client.onReceivedError(wv, request("https://www.bp-portal.example/Eng/x.aspx", true), offline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals("https://www.bp-portal.example/Eng/x.aspx", shadowOf(wv).lastLoadedUrl)

        // Two page starts, each followed by 11 s without a finish, lead to exactly one reload.
        client.onPageStarted(wv, page, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        client.onPageStarted(wv, page, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(1, shadowOf(wv).reloadInvocations)
    }

    @Test
    fun showsShareButtonOnlyOnAiwaveResultPages() {
        prefs()
        val a = home("1", "en")
        val wv = webView(a)
        val client = shadowOf(wv).webViewClient
        val btn = a.findViewById<Button>(R.id.btn_share_page)
        // The button shows only for an aiwave result page that carries username1; a test page, or
        // a result page without the query, hides it.
        client.onPageFinished(wv, "https://www.bp-portal.example/Eng/aiwave_e_last.aspx?username1=$mail")
        assertEquals(View.VISIBLE, btn.visibility)
        client.onPageFinished(wv, "https://www.bp-portal.example/Eng/aibpm_test_e.aspx?username1=$mail")
        assertEquals(View.GONE, btn.visibility)
        client.onPageFinished(wv, "https://www.bp-portal.example/Eng/aiwave_e_last.aspx")
        assertEquals(View.GONE, btn.visibility)
    }

    /**
     * Records whether the client proceeds or cancels.
     */
    private class Handler : SslErrorHandler() {
        val calls = mutableListOf<String>()
        override fun proceed() { calls += "proceed" }
        override fun cancel() { calls += "cancel" }
    }

    @Test
    fun sslErrorWithUnknownCertificateCancelsAndMailsTheMessage() {
        prefs()
        val a = home("0", "en")
        val wv = webView(a)
        val client = shadowOf(wv).webViewClient
        val url = "https://www.bp-portal.example/"
        @Suppress("DEPRECATION")
        val cert = SslCertificate("CN=a", "CN=b", Date(), Date())
        val ignored = Handler()
        // An ID-mismatch error is neither proceeded nor cancelled.
        client.onReceivedSslError(wv, ignored, SslError(SslError.SSL_IDMISMATCH, cert, url))
        assertEquals(emptyList<String>(), ignored.calls)
        val handler = Handler()
        // An untrusted certificate is cancelled, the message view is shown and its text is mailed.
        client.onReceivedSslError(wv, handler, SslError(SslError.SSL_UNTRUSTED, cert, url))
        assertEquals(listOf("cancel"), handler.calls)
        val msg = a.findViewById<android.widget.TextView>(R.id.tvMsg)
        assertEquals(View.VISIBLE, msg.visibility)
        assertTrue(waitFor { server.mails.isNotEmpty() })
        // Waits for late mails so that the count checks that only one was sent.
        Thread.sleep(200)
        assertEquals(1, server.mails.size)
        assertTrue(server.mails[0], server.mails[0].contains(msg.text.toString()))
    }
}
