package hk.com.evlavex.ibpm.vip.base

import com.hazz.kotlinmvp.base.IBaseView
import com.hazz.kotlinmvp.base.IPresenter

/**
 * Keeps the attached view; mRootView is null once detached.
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {

    /**
     * Only attachView and detachView change it, so readers must handle null after a detach.
     */
    var mRootView: T? = null
        private set

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
    }

    /**
     * Throws when no view is attached, so work that reports to the view does not start without one.
     */
    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("Call attachView(IBaseView) before requesting data")
    }
}
