// Stand-in for the BLE library com.vise.baseble: result of a write, or each value of a notification.
package com.vise.baseble.callback;

import com.vise.baseble.exception.BleException;

public interface IBleCallback {
    void onSuccess(byte[] data);

    void onFailure(BleException exception);
}
