/*
 * Serializable pair of raw byte arrays, ppgdata and rpdata, kept together.
 */
package hk.com.evlavex.ibpm.vip.mvp.model.bean

import java.io.Serializable

data class RealTimeBean (
    val ppgdata: ByteArray,
    val rpdata: ByteArray
    ): Serializable {
}
