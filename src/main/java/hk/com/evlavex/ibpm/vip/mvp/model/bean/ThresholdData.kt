/*
 * Serializable wrapper around a single byte array held in b.
 */
package hk.com.evlavex.ibpm.vip.mvp.model.bean

import java.io.Serializable

data class ThresholdData(val b:ByteArray): Serializable {
}
