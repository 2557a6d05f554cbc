// Stand-in for the BLE library com.vise.baseble: one connected device (its BluetoothGatt) with
// characteristic writes and notification subscriptions, done through android.bluetooth directly.
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.common.BleExceptionCode;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceMirror {
    /** Client Characteristic Configuration descriptor. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothLeDevice bluetoothLeDevice;
    private final BluetoothGatt gatt;
    private final Map<UUID, IBleCallback> notifyCallbacks = new ConcurrentHashMap<>();

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice, BluetoothGatt gatt) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        this.gatt = gatt;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    /** Writes data to the characteristic; onSuccess(data) once the write was accepted. */
    @SuppressWarnings("deprecation")
    public void writeData(UUID service, UUID characteristic, byte[] data, IBleCallback callback) {
        BluetoothGattCharacteristic c = find(service, characteristic);
        if (c == null) {
            fail(callback, "characteristic " + characteristic + " not found in service " + service);
            return;
        }
        c.setValue(data);
        if (gatt.writeCharacteristic(c)) {
            if (callback != null) {
                callback.onSuccess(data);
            }
        } else {
            fail(callback, "write to " + characteristic + " failed");
        }
    }

    /** Enables notifications of the characteristic; every later value goes to callback.onSuccess. */
    @SuppressWarnings("deprecation")
    public void registerNotify(UUID service, UUID characteristic, IBleCallback callback) {
        BluetoothGattCharacteristic c = find(service, characteristic);
        if (c == null) {
            fail(callback, "characteristic " + characteristic + " not found in service " + service);
            return;
        }
        if (!gatt.setCharacteristicNotification(c, true)) {
            fail(callback, "notification of " + characteristic + " could not be enabled");
            return;
        }
        BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(d)) {
                fail(callback, "notification descriptor of " + characteristic + " could not be written");
                return;
            }
        }
        if (callback != null) {
            notifyCallbacks.put(characteristic, callback);
        }
    }

    /** Called by ViseBle with each notification that arrives for this device. */
    public void onNotify(UUID characteristic, byte[] value) {
        IBleCallback callback = characteristic == null ? null : notifyCallbacks.get(characteristic);
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    private BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(characteristic);
    }

    private static void fail(IBleCallback callback, String description) {
        if (callback != null) {
            callback.onFailure(new BleException(BleExceptionCode.GATT_ERR, description));
        }
    }
}
