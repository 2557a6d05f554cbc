/*
 * Scans for Bluetooth LE devices through BleBindModel, keeps each device whose name contains OSTAR
 * in a growing list for the view, and saves the device the user picks. startscan must run first,
 * because its listener fills devices, and binddevice later indexes that list by position. Scan
 * callbacks are moved onto the main thread before they touch the list or the view, and both
 * deviceSet and devices last as long as the presenter.
 */
package hk.com.evlavex.ibpm.vip.mvp.presenter

import android.bluetooth.BluetoothDevice
import android.content.Context

import hk.com.evlavex.ibpm.vip.Constants
import hk.com.evlavex.ibpm.vip.base.BasePresenter
import hk.com.evlavex.ibpm.vip.mvp.contract.BleBindContract
import hk.com.evlavex.ibpm.vip.mvp.model.BleBindModel
import hk.com.evlavex.ibpm.vip.mvp.model.bean.BleBindBean
import hk.com.evlavex.ibpm.vip.utils.SpUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedHashSet

class BleBindPresenter: BasePresenter<BleBindContract.View>(), BleBindContract.Presenter{
    private val TAG = "BleBindPresenter"
    /**
     * Holds every address seen so far, and nothing here clears it, so a later startscan will not
     * report a device that an earlier scan already found.
     */
    private var deviceSet: MutableSet<String>? = LinkedHashSet()
    private var devices: ArrayList<BleBindBean>? = ArrayList()
    private val bleModel: BleBindModel by lazy { BleBindModel() }
    private var count = 0

    override fun stopscan() {
        bleModel.stopScan()
    }

    /**
     * position indexes the same devices list last passed to setBleList. The scan stops before the
     * choice is saved.
     */
    override fun binddevice(position: Int, context: Context) {
        // With a null list nothing is saved, while a position outside the list or a device with a
        // null name throws.
        devices?.let {
            bleModel.stopScan()
            SpUtils.put(context, SpUtils.DEVICE_MAC, it[position].mac)
            val deviceName = it[position].name!!
            // Only the OSTAR branch also sets Constants.mMode, so in the other branch only the
            // stored mode changes.
            if (deviceName.contains("OSTAR")) {
                Constants.mMode = Constants.FINGER_MODE
                SpUtils.put(context, SpUtils.DEVICE_MODE, Constants.FINGER_MODE)
            } else {
                SpUtils.put(context, SpUtils.DEVICE_MODE, Constants.WATCH_MODE)
            }
        }
    }

    override fun startscan() {
        checkViewAttached()
        bleModel.getDeviceList()
        bleModel.onScanListListener = { device ->
            Observable.create(ObservableOnSubscribe<BluetoothDevice> { emitter ->
                device?.let {
                    emitter.onNext(it.device)
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val deviceName = it?.name
                    // save address in case device list are the identical devices
                    val deviceAddress = it?.address
                    // add returns false for an address seen before, so each device is handled only
                    // once, whatever its name.
                    if (deviceSet?.add(deviceAddress!!)!!) {
                        if(deviceName != null && deviceName.contains("OSTAR")){//Filter the devname contains OSTAR
                            devices?.add(BleBindBean(deviceName, deviceAddress!!,0))
                            if (devices != null && mRootView != null) {
                                // Passes the same list object every time, one entry longer than
                                // the last call.
                                mRootView!!.setBleList(devices)
                            }
                        }else {
                            // Sent once for each new address whose name is missing or does not
                            // contain OSTAR.
                            mRootView?.showError("NotFound", errorCode = 0)
                        }
                    }
                }
        }
        bleModel.onScanStateListener = { }
    }
}
