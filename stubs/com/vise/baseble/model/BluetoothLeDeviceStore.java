// Stand-in for the BLE library com.vise.baseble: the devices a scan found, one per address, in order found.
package com.vise.baseble.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public synchronized void addDevice(BluetoothLeDevice device) {
        if (device != null && device.getDevice() != null) {
            devices.put(device.getAddress(), device);
        }
    }
}
