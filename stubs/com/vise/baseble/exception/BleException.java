// Stand-in for the BLE library com.vise.baseble: the error handed to the failure callbacks.
package com.vise.baseble.exception;

import com.vise.baseble.common.BleExceptionCode;

public class BleException {
    private final BleExceptionCode code;
    private final String description;

    public BleException(BleExceptionCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public BleExceptionCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
