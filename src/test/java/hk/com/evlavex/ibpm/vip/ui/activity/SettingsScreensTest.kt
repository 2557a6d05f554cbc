/*
 * Robolectric tests of three settings screens, LangActivity, ShareActivity and UploadActivity,
 * each checked through the iBPM_CONFIG prefs it writes and the MainActivity it opens. setUp clears
 * those prefs so each test starts with no language, mail, note or mode. setLang saves a language
 * code before a screen is built, and assertOpensMain checks that the screen started MainActivity
 * and is finishing.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import hk.com.evlavex.ibpm.vip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private lateinit var prefs: SharedPreferences

    @Before
    fun setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iBPM_CONFIG", 0)
        prefs.edit().clear().commit()
    }

    private fun setLang(code: String) = prefs.edit().putString("CURRENT_LANGUAGE", code).commit()

    private fun assertOpensMain(a: Activity) {
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun langSpinnerStoresChoiceAndRelabelsSave() {
        setLang("JP")
        val a = Robolectric.buildActivity(LangActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // lang_list has seven entries; the saved JP selects index 3 and stays saved.
        assertEquals(7, a.spinner2.adapter.count)
        assertEquals(a.resources.getStringArray(R.array.lang_list)[3], a.spinner2.adapter.getItem(3))
        assertEquals(3, a.spinner2.selectedItemPosition)
        assertEquals("JP", prefs.getString("CURRENT_LANGUAGE", null))
        // Index 5 is expected to be MS; idling lets the spinner's posted selection callback run,
        // which saves the code and relabels the save button.
        a.spinner2.setSelection(5)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("MS", prefs.getString("CURRENT_LANGUAGE", null))
        assertEquals(a.getString(R.string.save_setting_ms), a.btn_threshold.text.toString())
    }

    @Test
    fun langButtonsOpenMainAndStopEmptiesFolders() {
        // Both the save button and the main page button must open MainActivity.
        for (pick in listOf<(LangActivity) -> Unit>({ it.btn_threshold.performClick() }, { it.btn_main_page.performClick() })) {
            val a = Robolectric.buildActivity(LangActivity::class.java).setup().get()
            pick(a)
            assertOpensMain(a)
        }
        val c = Robolectric.buildActivity(LangActivity::class.java).setup()
        val old = System.currentTimeMillis() - 60_000
        // One file in filesDir and one in a subfolder of cacheDir, both dated a minute back, must
        // be gone after the screen stops, with cacheDir left empty, subfolder included.
        val files = listOf(File(c.get().filesDir, "a.txt"), File(File(c.get().cacheDir, "sub").apply { mkdirs() }, "b.txt"))
        files.forEach { it.writeText("x"); it.setLastModified(old) }
        c.pause().stop()
        files.forEach { assertFalse(it.path, it.exists()) }
        assertTrue(c.get().cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun shareStoresMailAndNoteOnlyOnOkWithEmail() {
        setLang("TW")
        var a = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        a.txtNote.setText("n1")
        // Without an email nothing is saved, a toast in the saved TW language asks for one, and
        // the screen stays open.
        a.btnOK.performClick()
        assertEquals("請輸入電子郵件", ShadowToast.getTextOfLatestToast())
        assertNull(prefs.getString("CURRENT_MAIL", null))
        assertNull(prefs.getString("CURRENT_NOTE", null))
        assertFalse(a.isFinishing)
        a.txtEmail.setText("a@b.c")
        // With an email, mail and note are saved together.
        a.btnOK.performClick()
        assertEquals("a@b.c", prefs.getString("CURRENT_MAIL", null))
        assertEquals("n1", prefs.getString("CURRENT_NOTE", null))
        assertOpensMain(a)

        // A new screen is prefilled with the saved mail and note.
        a = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        assertEquals("a@b.c", a.txtEmail.text.toString())
        assertEquals("n1", a.txtNote.text.toString())
        a.txtEmail.setText("x@y.z")
        a.txtNote.setText("n2")
        // Cancel leaves the saved values as they were.
        a.btnCancel.performClick()
        assertOpensMain(a)
        assertEquals("a@b.c", prefs.getString("CURRENT_MAIL", null))
        assertEquals("n1", prefs.getString("CURRENT_NOTE", null))
    }

    @Test
    fun uploadButtonsStoreModeAndLabelsFollowLanguage() {
        setLang("ES")
        // Auto saves "0" and manual saves "1"; both buttons are labelled from the ES strings.
        for ((mode, click) in listOf<Pair<String, (UploadActivity) -> Unit>>(
                "0" to { it.btnAutoUpload.performClick() }, "1" to { it.btnManualUpload.performClick() })) {
            val a = Robolectric.buildActivity(UploadActivity::class.java).setup().get()
            assertEquals(a.getString(R.string.autoupload_es), a.btnAutoUpload.text.toString())
            assertEquals(a.getString(R.string.manualupload_es), a.btnManualUpload.text.toString())
            click(a)
            assertEquals(mode, prefs.getString("UPLOAD_MODE", null))
            assertOpensMain(a)
        }
    }
}
