// Stand-in for the BLE library com.vise.baseble: the android LE scan callback the app hands to
// ViseBle.startScan/stopScan. It reports every result to the app.
package com.vise.baseble.callback.scan;

import android.bluetooth.le.ScanResult;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public class ScanCallback extends android.bluetooth.le.ScanCallback {
    private final IScanCallback scanCallback;
    private final BluetoothLeDeviceStore deviceStore = new BluetoothLeDeviceStore();
    private volatile boolean scanning;

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Set by ViseBle when it starts/stops the scan. */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public IScanCallback getScanCallback() {
        return scanCallback;
    }

    public BluetoothLeDeviceStore getDeviceStore() {
        return deviceStore;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        BluetoothLeDevice device = new BluetoothLeDevice(result.getDevice());
        if (scanCallback != null) {
            scanCallback.onDeviceFound(device);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        scanning = false;
    }
}
