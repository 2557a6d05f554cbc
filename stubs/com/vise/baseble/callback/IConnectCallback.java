// Stand-in for the BLE library com.vise.baseble: outcome of ViseBle.connectByMac.
package com.vise.baseble.callback;

import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;

public interface IConnectCallback {
    void onConnectSuccess(DeviceMirror deviceMirror);

    void onConnectFailure(BleException exception);

    /** isActive is true only when ViseBle.disconnect()/clear() ended the link. */
    void onDisconnect(boolean isActive);
}
