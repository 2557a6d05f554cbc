// Stand-in for the BLE library com.vise.baseble: the global settings object. The stand-in ViseBle
// scans until stopScan and connects once per call, so the settings are taken and not kept.
package com.vise.baseble.common;

public class BleConfig {
    private static final BleConfig INSTANCE = new BleConfig();

    private BleConfig() {
    }

    public static BleConfig getInstance() {
        return INSTANCE;
    }

    public BleConfig setScanTimeout(int ms) {
        return this;
    }

    public BleConfig setScanRepeatInterval(int ms) {
        return this;
    }

    public BleConfig setConnectTimeout(int ms) {
        return this;
    }

    public BleConfig setOperateTimeout(int ms) {
        return this;
    }

    public BleConfig setConnectRetryCount(int count) {
        return this;
    }

    public BleConfig setConnectRetryInterval(int ms) {
        return this;
    }

    public BleConfig setOperateRetryCount(int count) {
        return this;
    }

    public BleConfig setMaxConnectCount(int count) {
        return this;
    }
}
