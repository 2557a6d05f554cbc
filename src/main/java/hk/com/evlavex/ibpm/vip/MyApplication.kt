/*
 * Application subclass that runs once at process start. It publishes the application context
 * through a companion property, registers callbacks that log activity creation, start and
 * destruction, and then configures and initializes the BLE library. Other code can read
 * MyApplication.context only after onCreate has set it, because the notNull delegate throws
 * IllegalStateException on any earlier read.
 */
package hk.com.evlavex.ibpm.vip

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import com.vise.baseble.ViseBle
import kotlin.properties.Delegates

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The context is set first, so code reached from the later steps can already read
        // MyApplication.context.
        context = applicationContext
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        // MultiDex is installed before initBle, so the BLE library's classes can be loaded.
        MultiDex.install(this)
        initBle()
    }

    private fun initBle() {
        // The configuration chain is applied before getInstance().init(this). With 50 connect
        // retries spaced 2000 ms apart, the retry intervals alone add up to 100 seconds, not
        // counting each 2000 ms connect timeout. Only one device may be connected at a time.
        ViseBle.config()
            .setScanTimeout(-1)//扫描超时时间，这里设置为永久扫描
            .setScanRepeatInterval(3000)//设置连续扫描间隔时间
            .setConnectTimeout(2000)//设置连接超时时间
            .setOperateTimeout(2000)//设置操作超时时间
            .setConnectRetryCount(50)//设置设备连接重试次数
            .setConnectRetryInterval(2000)//设置设备连接重试时间间隔
            .setOperateRetryCount(10)//设置操作重试次数
            .setMaxConnectCount(1)//设置最大连接设备数量
        ViseBle.getInstance().init(this)
    }

    /**
     * This field is initialized while the object is constructed, so it already exists when
     * onCreate registers it. Only the create, start and destroy callbacks log the activity class
     * name, and the rest do nothing.
     */
    private val mActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)
        }

        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    companion object {
        var context: Context by Delegates.notNull()
            private set
        internal val TAG = "MyApplication"
    }
}
