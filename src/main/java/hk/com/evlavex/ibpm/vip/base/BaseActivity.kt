/*
 * Inflates the subclass layout, opens a private preferences file, then calls the subclass hooks
 * initView and start, in that order. After those hooks it attaches the retry listener to the
 * status view and, if the flag allows, registers with the default EventBus. The flag can be set
 * inside initView or start, because it is read only after they return. onDestroy unregisters only
 * if the flag is still true and the activity is registered.
 */
package hk.com.evlavex.ibpm.vip.base

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.classic.common.MultipleStatusView
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Must be assigned in initView or start; initListener runs once after them, so a later
     * assignment gets no retry listener.
     */
    protected var mLayoutStatusView: MultipleStatusView? = null
    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun start()
    private lateinit var settings: SharedPreferences
    private lateinit var  settingsEditor: SharedPreferences.Editor
    private val CONFIG_FILE_NAME = "iBPM_CONFIG"
    private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        settings = getSharedPreferences(CONFIG_FILE_NAME, MODE_PRIVATE)
        settingsEditor = settings.edit()
        initView()
        start()
        initListener()

        if(isUseEventBus) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }
    }

    private fun  initListener()
    {
        mLayoutStatusView?.setOnClickListener (mRetryClickListener)
    }

    private var isUseEventBus:Boolean = false

    fun useEventBus(b:Boolean)
    {
        isUseEventBus = b
    }

    override fun onDestroy() {
        super.onDestroy()
        if(isUseEventBus) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 加载错误时重试按钮监听器
     */
    open val mRetryClickListener = View.OnClickListener {
        // Retry calls start again, so start may run several times per activity.
        start()
    }


}
