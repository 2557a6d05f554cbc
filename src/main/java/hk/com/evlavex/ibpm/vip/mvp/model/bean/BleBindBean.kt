/*
 * Serializable record of a device: optional name, mac string, Int type.
 */
package hk.com.evlavex.ibpm.vip.mvp.model.bean

import java.io.Serializable

data class BleBindBean(val name: String?, val mac: String, val type: Int) : Serializable {
}
