/*
 * Pairs a view that receives a device list or an error with a presenter that starts and stops
 * scanning and binds the device at a list position.
 */
package hk.com.evlavex.ibpm.vip.mvp.contract

import android.content.Context
import com.hazz.kotlinmvp.base.IBaseView
import com.hazz.kotlinmvp.base.IPresenter
import hk.com.evlavex.ibpm.vip.mvp.model.bean.BleBindBean

interface BleBindContract {

    interface View : IBaseView {
        fun setBleList(itemlist: ArrayList<BleBindBean>?)

        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun binddevice(position:Int, context: Context)
        fun startscan()
        fun stopscan()
    }
}
