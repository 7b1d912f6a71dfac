package com.lib.mult.interfaces;

/**
 * Callbacks of MutliFactory.mult, on the thread that called it.
 */
public interface OnMultiListener {
    /**
     * @param path           the signed clone APK
     * @param appPackageName the clone's new package name
     */
    void onSuccess(String path, String appPackageName);

    void onFail(String msg);

    void onProgress(int progress);
}
