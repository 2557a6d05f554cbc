/*
 * Serializable wrapper around a single raw byte array named rawData.
 */
package hk.com.evlavex.ibpm.vip.mvp.model.bean

import java.io.Serializable

data class RealTimeDataBean(val rawData:ByteArray): Serializable {

}
