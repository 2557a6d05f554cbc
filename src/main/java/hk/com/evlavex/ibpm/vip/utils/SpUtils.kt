package hk.com.evlavex.ibpm.vip.utils

import android.content.Context

/**
 * Stores the bound device and the user code in the app's config file. Values are Strings or Ints;
 * the type of the default passed to get decides which one is read.
 */
object SpUtils {
    const val DEVICE_MAC = "DEVICE_MAC"
    const val DEVICE_MODE = "DEVICE_MODE"
    const val USER_CODE = "USER_CODE"
    private const val CONFIG_FILE_NAME = "iBPM_CONFIG"

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
        // Any value that is not an Int is stored through toString. A Long 5 is stored as "5" and
        // can be read back only as a String.
        if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
        // commit writes before returning.
        editor.commit()
    }

    fun get(context: Context, key: String, defaultValue: Any): Any? {
        val settings = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        // Reading a key with a default of the other type throws ClassCastException from
        // SharedPreferences.
        return if (defaultValue is Int) settings.getInt(key, defaultValue) else settings.getString(key, defaultValue.toString())
    }
}
