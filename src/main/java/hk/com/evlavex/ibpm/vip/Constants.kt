package hk.com.evlavex.ibpm.vip

/**
 * Private constructor: only the companion's values are meant to be used.
 */
class Constants private constructor() {


    /**
     * description:获取当前连接的设备的一些常量
     */
    companion object {
        /**
         * 手表模式
         */
        val WATCH_MODE = 0
        /**
         * Mutable global flags shared across the app; the THRESHOLD values start equal to or below
         * the DEFAULT maximums.
         */
        var isbleconn = false
        val FINGER_MODE = 1
        val HAND_MODE = 2
        val FINGERNAME = "FSRK-"
        val HANDNAME = "Oximeter PRO"
        /**
         * -1 means no mode chosen yet; otherwise one of WATCH_MODE, FINGER_MODE or HAND_MODE.
         */
        var mMode = -1

        val DEFAULT_MAX_SPO = 127
        val DEFAULT_MAX_PR = 250
        val DEFAULT_MAX_RP = 70
        val DEFAULT_MAX_PI = 30
        var THRESHOLD_MAX_SPO = 100
        var THRESHOLD_MAX_PR = 250
        var THRESHOLD_MAX_RP = 40
        var THRESHOLD_MAX_PI = 30

        /**
         * Base addresses of the vendor's data API and mail API; a run on another host sets them.
         */
        var BPM_API_URL = "https://data-api.example"
        var MAIL_API_URL = "https://mail-api.example"
    }


}
