// Stand-in for the BLE library com.vise.baseble: the kinds of failure a BleException reports.
package com.vise.baseble.common;

public enum BleExceptionCode {
    /** The link could not be set up (or broke before it was ready). */
    CONNECT_ERR,
    /** A GATT operation (write, notify) failed, or a request could not start. */
    GATT_ERR
}
