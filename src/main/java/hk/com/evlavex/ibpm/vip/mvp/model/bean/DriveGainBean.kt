/*
 * Serializable value pairing drive and gain strings with raw ppgdata bytes.
 */
package hk.com.evlavex.ibpm.vip.mvp.model.bean

import java.io.Serializable

data class  DriveGainBean(val drive:String, val gain:String, val ppgdata:ByteArray): Serializable {

}
