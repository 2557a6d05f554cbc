/*
 * Presenters receive their view through attachView and drop it through detachView.
 */
package com.hazz.kotlinmvp.base

/**
 * Presenter的基类接口
 */
interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
