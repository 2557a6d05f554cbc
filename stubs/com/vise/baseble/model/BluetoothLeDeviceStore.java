// Stand-in for the BLE library com.vise.baseble: the devices a scan found. The app's onScanFinish only
// takes it as a parameter and reads nothing from it.
package com.vise.baseble.model;

public class BluetoothLeDeviceStore {
}
