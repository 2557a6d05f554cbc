/*
 * Checks that startscan throws IllegalStateException when no view is attached, both on a new
 * BleBindPresenter and after a view has been attached and detached again, so no scan starts
 * without a view.
 */
package hk.com.evlavex.ibpm.vip.mvp.presenter

import hk.com.evlavex.ibpm.vip.mvp.contract.BleBindContract
import hk.com.evlavex.ibpm.vip.mvp.model.bean.BleBindBean
import org.junit.Assert.assertThrows
import org.junit.Test

class BleBindPresenterTest {
    @Test
    fun scanNeedsAnAttachedView() {
        val presenter = BleBindPresenter()
        assertThrows(IllegalStateException::class.java) { presenter.startscan() }
        presenter.attachView(object : BleBindContract.View {
            override fun setBleList(itemlist: ArrayList<BleBindBean>?) {}
            override fun showError(errorMsg: String, errorCode: Int) {}
        })
        presenter.detachView()
        assertThrows(IllegalStateException::class.java) { presenter.startscan() }
    }
}
