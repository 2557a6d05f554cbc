// Stand-in for the BLE library com.vise.baseble: the entry point. Scans with BluetoothLeScanner and
// keeps one GATT connection, handing everything on to android.bluetooth (so Robolectric's Bluetooth
// shadows can play the radio and the device). Callbacks run on the thread the android callbacks
// arrive on.
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.common.BleConfig;
import com.vise.baseble.common.BleExceptionCode;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

public class ViseBle {
    private static final ViseBle INSTANCE = new ViseBle();

    private Context context;
    private BluetoothAdapter adapter;
    private Handler handler;
    private Link link;
    private Runnable pendingConnect;
    /** > 0 while one of our gatt callbacks runs (see connectByMac). */
    private int inGattCallback;

    private ViseBle() {
    }

    public static BleConfig config() {
        return BleConfig.getInstance();
    }

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter a = manager != null ? manager.getAdapter() : null;
        this.adapter = a != null ? a : BluetoothAdapter.getDefaultAdapter();
    }

    public synchronized void startScan(final ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (callback == null || scanner == null) {
            return;
        }
        callback.setScanning(true);
        scanner.startScan(callback);
    }

    public void stopScan(ScanCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            stopScanner(callback);
        }
        if (callback.getScanCallback() != null) {
            callback.getScanCallback().onScanFinish(callback.getDeviceStore());
        }
    }

    /**
     * Connects to the device (ending the current connection first). The result arrives on the
     * IConnectCallback from the gatt callbacks. A call made from inside one of those callbacks (a
     * retry from onConnectFailure) opens the connection from a main-looper post instead, so that the
     * caller's loop over the device's gatts is not changed under it.
     */
    public void connectByMac(String mac, IConnectCallback callback) {
        final Link l;
        synchronized (this) {
            endLink(true);
            BluetoothAdapter a = adapter();
            if (a == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                l = null;
            } else {
                l = new Link(a.getRemoteDevice(mac), callback);
                link = l;
                if (inGattCallback > 0) {
                    pendingConnect = () -> {
                        synchronized (ViseBle.this) {
                            pendingConnect = null;
                            if (link != l) {
                                return;
                            }
                        }
                        l.open();
                    };
                    handler().post(pendingConnect);
                    return;
                }
            }
        }
        if (l == null) {
            if (callback != null) {
                callback.onConnectFailure(new BleException(BleExceptionCode.GATT_ERR,
                        adapter() == null ? "no bluetooth adapter" : "invalid mac address " + mac));
            }
            return;
        }
        l.open();
    }

    public void disconnect() {
        endLink(true);
    }

    public void clear() {
        disconnect();
        synchronized (this) {
            link = null;
        }
    }

    private void endLink(boolean active) {
        Link l;
        synchronized (this) {
            if (pendingConnect != null) {
                handler().removeCallbacks(pendingConnect);
                pendingConnect = null;
            }
            l = link;
            link = null;
        }
        if (l != null) {
            l.end(active);
        }
    }

    private BluetoothAdapter adapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter a = adapter();
        return a == null ? null : a.getBluetoothLeScanner();
    }

    private void stopScanner(ScanCallback callback) {
        callback.setScanning(false);
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (IllegalStateException e) {
                // adapter turned off meanwhile: nothing left to stop
            }
        }
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** One connection attempt and, once services are discovered, the connected link. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothDevice device;
        private final IConnectCallback callback;
        private BluetoothGatt gatt;
        private DeviceMirror mirror;
        private boolean ended;

        Link(BluetoothDevice device, IConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            BluetoothGatt g = device.connectGatt(context, false, this);
            synchronized (ViseBle.this) {
                if (gatt == null) {
                    gatt = g;
                }
            }
        }

        /** Ends the link (we caused it): closes the gatt and reports onDisconnect(true) if it was up. */
        void end(boolean active) {
            DeviceMirror m;
            BluetoothGatt g;
            synchronized (ViseBle.this) {
                if (ended) {
                    return;
                }
                ended = true;
                m = mirror;
                g = gatt;
            }
            close(g);
            if (m != null && callback != null) {
                callback.onDisconnect(active);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            enter(g);
            try {
                boolean up;
                synchronized (ViseBle.this) {
                    if (ended) {
                        return;
                    }
                    up = mirror != null;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!up && !g.discoverServices()) {
                        fail("service discovery could not start");
                    }
                } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (!up) {
                        fail("connection failed, status " + status + ", state " + newState);
                    } else if (finish()) {
                        if (callback != null) {
                            callback.onDisconnect(false);
                        }
                    }
                }
            } finally {
                leave();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            enter(g);
            try {
                DeviceMirror m;
                synchronized (ViseBle.this) {
                    if (ended || mirror != null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mirror = new DeviceMirror(new BluetoothLeDevice(device), g);
                    }
                    m = mirror;
                }
                if (m == null) {
                    fail("service discovery failed, status " + status);
                } else if (callback != null) {
                    callback.onConnectSuccess(m);
                }
            } finally {
                leave();
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            notifyMirror(c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Not calling super: it would hand the same notification to the old form again.
            notifyMirror(c, value);
        }

        private void notifyMirror(BluetoothGattCharacteristic c, byte[] value) {
            DeviceMirror m;
            synchronized (ViseBle.this) {
                m = ended ? null : mirror;
            }
            if (m != null && c != null) {
                m.onNotify(c.getUuid(), value);
            }
        }

        /** Before the link was up: close and report CONNECT_ERR. */
        private void fail(String description) {
            if (finish() && callback != null) {
                callback.onConnectFailure(new BleException(BleExceptionCode.CONNECT_ERR, description));
            }
        }

        /** Marks the link ended (false if it already was), forgets it and closes the gatt. */
        private boolean finish() {
            BluetoothGatt g;
            synchronized (ViseBle.this) {
                if (ended) {
                    return false;
                }
                ended = true;
                if (link == this) {
                    link = null;
                }
                g = gatt;
            }
            close(g);
            return true;
        }

        private void close(BluetoothGatt g) {
            if (g != null) {
                g.disconnect();
                g.close();
            }
        }

        private void enter(BluetoothGatt g) {
            synchronized (ViseBle.this) {
                inGattCallback++;
                if (gatt == null) {
                    gatt = g;
                }
            }
        }

        private void leave() {
            synchronized (ViseBle.this) {
                inGattCallback--;
            }
        }
    }
}
