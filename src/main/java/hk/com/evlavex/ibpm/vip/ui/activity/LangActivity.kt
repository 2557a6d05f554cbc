/*
 * Lets the user choose a display language from a spinner, stores the choice as a short code in a
 * private preferences file, and relabels the screen's buttons to match. onCreate binds the views,
 * then openOrCreateConfigFile reads the stored code, selects the matching spinner row and installs
 * a listener that writes each new choice back. Both buttons open MainActivity and finish this
 * screen. Whenever the activity stops, files in the app's files and cache directories are deleted.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import hk.com.evlavex.ibpm.vip.R
import java.io.File

class LangActivity : AppCompatActivity() {
    /**
     * Name of the SharedPreferences file that holds the language setting.
     */
    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    /**
     * Preference key whose value is one of EN, TW, CN, JP, KO, MS or ES.
     */
    private var CURRENT_LANGUAGE ="CURRENT_LANGUAGE"

    private lateinit var settings: SharedPreferences
    private lateinit var settingsEditor: SharedPreferences.Editor

    lateinit var btn_threshold : Button
    lateinit var btn_main_page : Button
    lateinit var spinner2 : Spinner


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lang)
        btn_threshold = findViewById(R.id.btn_threshold)
        btn_main_page = findViewById(R.id.btn_main_page)
        spinner2 = findViewById(R.id.spinner2)
        // Must run after the findViewById calls, because it writes to the lateinit button and
        // spinner fields; accessing them earlier throws UninitializedPropertyAccessException.
        openOrCreateConfigFile()
        btn_threshold.setOnClickListener {
            var intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        // Goes to the same screen as btn_threshold, but first sets the button's background to
        // yellow.
        btn_main_page.setOnClickListener {
            btn_main_page.setBackgroundColor(Color.YELLOW)

            Thread.sleep(200)
            var intent = Intent(this, MainActivity::class.java)
            startActivity(intent)

            finish()

        }

    }

    /**
     * Both sweeps use the current time as the cutoff, so every file already in filesDir and
     * cacheDir is removed. Android keeps preferences in its own shared_prefs directory, not under
     * filesDir, so the language setting is not part of this sweep.
     */
    override fun onStop() {
        super.onStop()
        Runtime.getRuntime().runFinalization()
        Runtime.getRuntime().gc()
        clearCacheFolder(this.filesDir, System.currentTimeMillis())
        clearCacheFolder(cacheDir, System.currentTimeMillis())
    }

    /**
     * Walks the tree depth-first and returns how many entries, files and directories alike, it
     * deleted. A null or non-directory argument returns 0. Any exception stops the walk, but the
     * count reached so far is still returned.
     */
    private fun clearCacheFolder(dir: File?, curTime: Long): Int {
        var deletedFiles = 0
        if (dir != null && dir.isDirectory) {
            try {
                for (child in dir.listFiles()) {
                    //first delete subdirectories recursively
                    if (child.isDirectory) {
                        // Empties a subdirectory before the loop tries to delete it. If anything
                        // inside survives, the directory delete fails and is not counted.
                        deletedFiles += clearCacheFolder(child, curTime)
                    }

                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (child.lastModified() < curTime) {
                        // Only entries older than the cutoff are removed. Example: with curTime
                        // 2000, a file last modified at 1500 is deleted, while one stamped 2000 or
                        // later is kept.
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

    private fun openOrCreateConfigFile(){
        // Looks up the font family by name and applies bold style to the save button only.
        btn_threshold.typeface = Typeface.create("DFKai-SB", Typeface.BOLD)

        settings = getSharedPreferences(CONFIG_FILE_NAME, MODE_PRIVATE)
        settingsEditor = settings.edit()

        val spinnerArray = resources.getStringArray(R.array.lang_list)
        val spinnerAdapter = ArrayAdapter(this, R.layout.custom_spinner_item, spinnerArray)
        //default dropdown view -> simple_spinner_dropdown_item
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner2.adapter = spinnerAdapter
        // A missing key reads as EN. Only this branch writes the code back, so the key is created
        // on first launch. Spinner rows 0 to 6 must stay in the same order as the lang_list array:
        // EN, TW, CN, JP, KO, MS, ES.
        if(settings.getString(CURRENT_LANGUAGE, "EN")=="EN") {
            settingsEditor.putString(CURRENT_LANGUAGE, "EN")
            settingsEditor.commit()
            spinner2.setSelection(0)
            btn_threshold.setText(R.string.save_setting_en)
            btn_main_page.setText(R.string.mainpage_en)
            // The main-page label size depends on the language: 18 for EN, 20 for TW and CN, 12
            // for JP, KO and MS, and 16 for ES.
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f)
        } else if(settings.getString(CURRENT_LANGUAGE, "EN")=="TW") {
            spinner2.setSelection(1)
            btn_threshold.setText(R.string.save_setting)
            btn_main_page.setText(R.string.mainpage_tw)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f)
        } else if(settings.getString(CURRENT_LANGUAGE, "EN")=="CN") {
            spinner2.setSelection(2)
            btn_threshold.setText(R.string.save_setting_cn)
            btn_main_page.setText(R.string.mainpage_cn)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f)
        } else if(settings.getString(CURRENT_LANGUAGE, "EN")=="JP") {
            spinner2.setSelection(3)
            btn_threshold.setText(R.string.save_setting_jp)
            btn_main_page.setText(R.string.mainpage_jp)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        } else if(settings.getString(CURRENT_LANGUAGE, "EN")=="KO") {
            spinner2.setSelection(4)
            btn_threshold.setText(R.string.save_setting_kr)
            btn_main_page.setText(R.string.mainpage_kr)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        } else if(settings.getString(CURRENT_LANGUAGE, "EN")=="MS") {
            spinner2.setSelection(5)
            btn_threshold.setText(R.string.save_setting_ms)
            btn_main_page.setText(R.string.mainpage_ms)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        } else if(settings.getString(CURRENT_LANGUAGE, "EN")=="ES") {
            spinner2.setSelection(6)
            btn_threshold.setText(R.string.save_setting_es)
            btn_main_page.setText(R.string.mainpage_es)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
        }else {
            spinner2.setSelection(0)
            btn_threshold.setText(R.string.save_setting_en)
            btn_main_page.setText(R.string.mainpage_en)
            btn_main_page.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f)
        }
        // This listener is installed after setSelection, so the initial selection is not applied
        // through this code path.
        spinner2.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each row commits its code synchronously and changes only btn_threshold's label.
                // btn_main_page keeps its text and size until openOrCreateConfigFile runs again.
                when(position){
                    0-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "EN")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_en)
                    }
                    1-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "TW")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting)
                    }
                    2-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "CN")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_cn)
                    }
                    3-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "JP")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_jp)
                    }
                    4-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "KO")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_kr)
                    }
                    5-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "MS")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_ms)
                    }
                    6-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "ES")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_es)
                    }
                    else-> {
                        settingsEditor.putString(CURRENT_LANGUAGE, "EN")
                        settingsEditor.commit()
                        btn_threshold.setText(R.string.save_setting_en)
                    }
                }


            }

            // Deselection leaves the stored language as it is.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

}
