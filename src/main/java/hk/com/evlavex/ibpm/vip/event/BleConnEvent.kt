/*
 * Immutable value holding one Boolean flag, compared and printed by value.
 */
package hk.com.evlavex.ibpm.vip.event

data class BleConnEvent(val b: Boolean) {
}
