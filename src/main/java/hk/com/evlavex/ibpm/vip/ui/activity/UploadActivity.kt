/*
 * Lets the user pick an upload mode and return to MainActivity, with button labels localized from
 * stored settings. onCreate finds the three buttons, opens the "iBPM_CONFIG" preferences, then
 * calls openOrCreateConfigFile, which needs both the buttons and the settings already assigned.
 * The auto and manual buttons write "0" or "1" under UPLOAD_MODE through the shared editor, then
 * start MainActivity and finish. The main-page button goes back the same way but writes nothing,
 * so the stored mode is left as it was.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.content.SharedPreferences
import android.util.TypedValue
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import hk.com.evlavex.ibpm.vip.R

class UploadActivity : AppCompatActivity() {

    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    /**
     * Preference key whose value is a language code; openOrCreateConfigFile compares it against
     * EN, TW, CN, JP, KO, MS and ES.
     */
    private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"
    /**
     * Preference key for the upload mode: the auto button stores "0" and the manual button stores
     * "1".
     */
    private var UPLOAD_MODE = "UPLOAD_MODE"
    /**
     * Assigned in onCreate before any click listener can run, so the listeners never touch it
     * uninitialized.
     */
    private lateinit var settingsEditor: SharedPreferences.Editor
    private lateinit var settings: SharedPreferences

    lateinit var btnAutoUpload: Button
    lateinit var btnManualUpload: Button
    lateinit var btn_main_page: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_upload)

        btnAutoUpload = findViewById(R.id.btnAutoUpload)
        btnManualUpload = findViewById(R.id.btnManualUpload)
        btn_main_page = findViewById(R.id.btn_main_page)

        // One editor is kept for the activity's life and reused by both upload buttons.
        settings = getSharedPreferences(CONFIG_FILE_NAME, MODE_PRIVATE)
        settingsEditor = settings.edit()

        // Must come after both the findViewById calls and the settings assignment, because it sets
        // text on the buttons and reads the language from settings.
        openOrCreateConfigFile()

        btnAutoUpload.setOnClickListener() {
            settingsEditor.putString(UPLOAD_MODE, "0")
            // commit writes synchronously, so the new mode is saved before MainActivity is started
            // on the next lines.
            settingsEditor.commit()

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Removing this activity from the back stack means pressing Back in MainActivity does
            // not return here.
            finish()
        }

        btnManualUpload.setOnClickListener() {
            // Same flow as the auto button, but it stores "1".
            settingsEditor.putString(UPLOAD_MODE, "1")
            settingsEditor.commit()

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }



        // Navigates back without writing UPLOAD_MODE, so whatever mode was stored before stays in
        // effect.
        btn_main_page.setOnClickListener() {
            btn_main_page.setBackgroundColor(Color.YELLOW)
            Thread.sleep(200)

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }





    /**
     * Despite its name, this only styles and labels the buttons. It gives all three a bold
     * "DFKai-SB" typeface, then picks string resources and text sizes by language. The language is
     * read again in each else-if, always with "EN" as the default for a missing key.
     */
    private fun openOrCreateConfigFile() {

        btnAutoUpload.typeface = Typeface.create("DFKai-SB", Typeface.BOLD)
        btnManualUpload.typeface = Typeface.create("DFKai-SB", Typeface.BOLD)
        btn_main_page.typeface = Typeface.create("DFKai-SB", Typeface.BOLD)

        // With no language saved, the default "EN" matches here, giving 20dp upload buttons and an
        // 18dp main-page button.
        if (settings.getString(CURRENT_LANGUAGE, "EN") == "EN") {
            btnAutoUpload.setText(R.string.autoupload_en)
            btnManualUpload.setText(R.string.manualupload_en)

            // COMPLEX_UNIT_DIP sizes the text in density-independent pixels, so it scales with
            // screen density but not with the user's font-size setting.
            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)

            btn_main_page.setText(R.string.mainpage_en)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        }
        else if (settings.getString(CURRENT_LANGUAGE, "EN") == "TW") {
            btnAutoUpload.setText(R.string.autoupload_tw)
            btnManualUpload.setText(R.string.manualupload_tw)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30F)

            btn_main_page.setText(R.string.mainpage_tw)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
        }
        else if (settings.getString(CURRENT_LANGUAGE, "EN") == "CN") {
            btnAutoUpload.setText(R.string.autoupload_cn)
            btnManualUpload.setText(R.string.manualupload_cn)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30F)

            btn_main_page.setText(R.string.mainpage_cn)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
        }
        else if (settings.getString(CURRENT_LANGUAGE, "EN") == "JP") {
            btnAutoUpload.setText(R.string.autoupload_jp)
            btnManualUpload.setText(R.string.manualupload_jp)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)

            btn_main_page.setText(R.string.mainpage_jp)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        }
        else if (settings.getString(CURRENT_LANGUAGE, "EN") == "KO") {
            btnAutoUpload.setText(R.string.autoupload_kr)
            btnManualUpload.setText(R.string.manualupload_kr)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)

            btn_main_page.setText(R.string.mainpage_kr)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        }
        else if (settings.getString(CURRENT_LANGUAGE, "EN") == "MS") {
            btnAutoUpload.setText(R.string.autoupload_ms)
            btnManualUpload.setText(R.string.manualupload_ms)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)

            btn_main_page.setText(R.string.mainpage_ms)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        }
        else if (settings.getString(CURRENT_LANGUAGE, "EN") == "ES") {
            btnAutoUpload.setText(R.string.autoupload_es)
            btnManualUpload.setText(R.string.manualupload_es)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)

            btn_main_page.setText(R.string.mainpage_es)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        }
        else {
            btnAutoUpload.setText(R.string.autoupload_en)
            btnManualUpload.setText(R.string.manualupload_en)

            btnAutoUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            btnManualUpload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)

            btn_main_page.setText(R.string.mainpage_en)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        }
    }


}
