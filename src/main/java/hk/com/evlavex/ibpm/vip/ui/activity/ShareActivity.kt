/*
 * Lets the user store an email address and a note in the app's private shared preferences, then
 * returns to MainActivity. onCreate binds the views, then openOrCreateConfigFile opens the
 * preferences, fills the two fields from stored values, and sets labels, hints and text sizes from
 * the stored CURRENT_LANGUAGE code. OK saves both fields only when the email is non-empty;
 * otherwise it shows a toast in the stored language. Cancel returns without saving. The views must
 * be bound before openOrCreateConfigFile runs, since that method writes to them and creates the
 * editor the OK handler uses.
 */
package hk.com.evlavex.ibpm.vip.ui.activity

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import hk.com.evlavex.ibpm.vip.R

class ShareActivity : AppCompatActivity() {
    lateinit var tvTitle: TextView
    lateinit var txtEmail: EditText
    lateinit var txtNote: EditText
    lateinit var btnOK: Button
    lateinit var btnCancel: Button

    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    /**
     * CURRENT_LANGUAGE is only read in this class. The codes EN, TW, CN, JP, KO, MS and ES each
     * pick a branch, and any other value falls back to English.
     */
    private val CURRENT_LANGUAGE= "CURRENT_LANGUAGE"
    private val CURRENT_MAIL = "CURRENT_MAIL"
    private val CURRENT_NOTE = "CURRENT_NOTE"

    /**
     * Both fields are set in openOrCreateConfigFile. The single editor is reused for every write
     * in the OK handler.
     */
    private lateinit var settings: SharedPreferences
    private lateinit var settingsEditor: SharedPreferences.Editor

    /**
     * openOrCreateConfigFile sets this to a lower-case code, so a stored "KO" gives "ko". Nothing
     * in this class reads it afterwards.
     */
    var language = "en"
    var idno = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        tvTitle = findViewById(R.id.tvTitle)
        btnOK = findViewById(R.id.btnOK)
        btnCancel = findViewById(R.id.btnCancel)
        txtEmail = findViewById(R.id.txtEmail)
        txtNote = findViewById(R.id.txtNote)
        // This call must come after the findViewById calls because it writes to all five lateinit
        // views. Calling it earlier would throw UninitializedPropertyAccessException.
        openOrCreateConfigFile()

        //Click OK
        btnOK.setOnClickListener {
            // The button is coloured yellow, then the main thread sleeps for 200 ms before the
            // input is checked.
            btnOK.setBackgroundColor(Color.YELLOW)
            Thread.sleep(200)

            // Only the length is checked, so any non-empty text passes, even a single space. No
            // address format is enforced.
            val emailLength = txtEmail.text.toString().length
            if( emailLength > 0 ){

                // commit writes synchronously after each putString. The note is saved even when
                // empty, which replaces any earlier note with "".
                settingsEditor.putString(CURRENT_MAIL,txtEmail.text.toString())
                settingsEditor.commit()

                settingsEditor.putString(CURRENT_NOTE,txtNote.text.toString())
                settingsEditor.commit()

                // Starting MainActivity and finishing this activity means Back does not return to
                // this form.
                val i = Intent(this, MainActivity::class.java)
                startActivity(i)
                finish()
            }else{
                // The language is read again for each comparison. With no stored value, the "EN"
                // default selects the English message, the same message the final else gives for
                // unknown codes.
                if(settings.getString(CURRENT_LANGUAGE, "EN") == "EN"){
                    Toast.makeText(this, "Please enter the email", Toast.LENGTH_LONG).show() }

                else if(settings.getString(CURRENT_LANGUAGE, "EN") == "TW"){
                    Toast.makeText(this, "請輸入電子郵件", Toast.LENGTH_LONG).show() }

                else if(settings.getString(CURRENT_LANGUAGE, "EN") == "CN"){
                    Toast.makeText(this, "请输入电子邮件", Toast.LENGTH_LONG).show() }

                else if(settings.getString(CURRENT_LANGUAGE, "EN") == "JP"){
                    Toast.makeText(this, "メールアドレスを入力してください", Toast.LENGTH_LONG).show() }

                else if(settings.getString(CURRENT_LANGUAGE, "EN") == "KO"){
                    Toast.makeText(this, "이메일을 입력하십시오", Toast.LENGTH_LONG).show() }

                else if(settings.getString(CURRENT_LANGUAGE, "EN") == "MS"){
                    Toast.makeText(this, "Sila masukkan e-mel anda", Toast.LENGTH_LONG).show() }

                else if(settings.getString(CURRENT_LANGUAGE, "EN") == "ES"){
                    Toast.makeText(this, "Por favor ingrese su correo electrónico", Toast.LENGTH_LONG).show() }

                else{
                    Toast.makeText(this, "Please enter the email", Toast.LENGTH_LONG).show() }
            }

        }
        //Cancel
        btnCancel.setOnClickListener {
            // Cancel leaves the stored email and note unchanged, so any edits typed into the
            // fields are discarded.
            btnCancel.setBackgroundColor(Color.YELLOW)
            Thread.sleep(200)

            val i = Intent(this, MainActivity::class.java)
            startActivity(i)
            finish()
        }
    }

    //open config file and set data
    private fun openOrCreateConfigFile() {

        // Typeface.create looks up the font by family name. If that family is not installed,
        // Android uses a default family with the bold style.
        btnOK.typeface = Typeface.create("DFKai-SB", Typeface.BOLD)
        // The file name and keys must match wherever else CURRENT_LANGUAGE, CURRENT_MAIL and
        // CURRENT_NOTE are read or written.
        settings = this.getSharedPreferences(CONFIG_FILE_NAME, MODE_PRIVATE)
        settingsEditor = settings.edit()

        // A missing key yields the "" default. In that case the fields keep whatever text the
        // layout gives them.
        val email = settings.getString(CURRENT_MAIL, "").toString()
        val note = settings.getString(CURRENT_NOTE, "").toString()

        // A field is overwritten only when its stored value is non-empty.
        if(email != ""){
            txtEmail.setText(email)
        }
        if(note != ""){
            txtNote.setText(note)
        }

        // Every branch sets the same five views: the title text, the two hints, the two button
        // labels, and text sizes in dp. For example, "JP" gives 24 dp for the title and fields and
        // 22 dp for the buttons, while "ES" uses 16 dp and 20 dp.
        if (settings.getString(CURRENT_LANGUAGE, "EN") == "EN") {
            language = "en"
            tvTitle.setText(R.string.persontitle_en)
            txtEmail.setHint(R.string.email_en)
            txtNote.setHint(R.string.note_en)
            btnOK.setText(R.string.save_setting_en)
            btnCancel.setText(R.string.cancel_en)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)

        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "TW") {
            language = "tw"
            tvTitle.setText(R.string.persontitle_tw)
            txtEmail.setHint(R.string.email_tw)
            txtNote.setHint(R.string.note_tw)
            // The OK label here comes from save_setting, which has no language suffix, unlike the
            // other TW resources.
            btnOK.setText(R.string.save_setting)
            btnCancel.setText(R.string.cancel_tw)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)

        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "CN") {
            language = "cn"
            tvTitle.setText(R.string.persontitle_cn)
            txtEmail.setHint(R.string.email_cn)
            txtNote.setHint(R.string.note_cn)
            btnOK.setText(R.string.save_setting_cn)
            btnCancel.setText(R.string.cancel_cn)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)

        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "JP") {
            language = "jp"
            tvTitle.setText(R.string.persontitle_jp)
            txtEmail.setHint(R.string.email_jp)
            txtNote.setHint(R.string.note_jp)
            btnOK.setText(R.string.save_setting_jp)
            btnCancel.setText(R.string.cancel_jp)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)

        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "KO") {
            language = "ko"
            // The KO code selects the string resources with the _kr suffix.
            tvTitle.setText(R.string.persontitle_kr)
            txtEmail.setHint(R.string.email_kr)
            txtNote.setHint(R.string.note_kr)
            btnOK.setText(R.string.save_setting_kr)
            btnCancel.setText(R.string.cancel_kr)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)

        } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "MS") {
            language = "ms"
            tvTitle.setText(R.string.persontitle_ms)
            txtEmail.setHint(R.string.email_ms)
            txtNote.setHint(R.string.note_ms)
            btnOK.setText(R.string.save_setting_ms)
            btnCancel.setText(R.string.cancel_ms)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
        }else if (settings.getString(CURRENT_LANGUAGE, "EN") == "ES") {
            language = "es"
            tvTitle.setText(R.string.persontitle_es)
            txtEmail.setHint(R.string.email_es)
            txtNote.setHint(R.string.note_es)
            btnOK.setText(R.string.save_setting_es)
            btnCancel.setText(R.string.cancel_es)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
        } else {
            // Unknown codes get exactly the same text and sizes as the EN branch: a 20 dp title
            // and 26 dp for the rest.
            language = "en"
            tvTitle.setText(R.string.persontitle_en)
            txtEmail.setHint(R.string.email_en)
            txtNote.setHint(R.string.note_en)
            btnOK.setText(R.string.save_setting_en)
            btnCancel.setText(R.string.cancel_en)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            txtNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
        }
    }
}
