/*
 * Serializable wrapper holding one pressure reading as a byte array.
 */
package hk.com.evlavex.ibpm.vip.mvp.model.bean

import java.io.Serializable

data class PressureDataBean (val pressure: ByteArray): Serializable {
}
