// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): state of a loaded video ad.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    SHOWED("ad already shown"),
    OVERDUE("ad expired"),
    VALID("ad valid");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
