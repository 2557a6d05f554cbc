// Stand-in for the BLE library com.vise.baseble: the global settings object. It only stores the values;
// the stand-in ViseBle reads the scan timeout (a value <= 0 means "scan until stopScan").
package com.vise.baseble.common;

public class BleConfig {
    private static final BleConfig INSTANCE = new BleConfig();

    private int scanTimeout = 10000;
    private int scanRepeatInterval;
    private int connectTimeout;
    private int operateTimeout;
    private int connectRetryCount;
    private int connectRetryInterval;
    private int operateRetryCount;
    private int maxConnectCount = 1;

    private BleConfig() {
    }

    public static BleConfig getInstance() {
        return INSTANCE;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public BleConfig setScanTimeout(int ms) {
        this.scanTimeout = ms;
        return this;
    }

    public BleConfig setScanRepeatInterval(int ms) {
        this.scanRepeatInterval = ms;
        return this;
    }

    public BleConfig setConnectTimeout(int ms) {
        this.connectTimeout = ms;
        return this;
    }

    public BleConfig setOperateTimeout(int ms) {
        this.operateTimeout = ms;
        return this;
    }

    public BleConfig setConnectRetryCount(int count) {
        this.connectRetryCount = count;
        return this;
    }

    public BleConfig setConnectRetryInterval(int ms) {
        this.connectRetryInterval = ms;
        return this;
    }

    public BleConfig setOperateRetryCount(int count) {
        this.operateRetryCount = count;
        return this;
    }

    public BleConfig setMaxConnectCount(int count) {
        this.maxConnectCount = count;
        return this;
    }
}
