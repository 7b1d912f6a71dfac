/*
 * Initialises SpUtil with the application at process start, before any activity or service is
 * created; it also exposes two static IWXAPI fields.
 */
package com.fenletix.dkwxzs.application;

import android.app.Application;

import com.fenletix.dkwxzs.util.SpUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MyApplication extends Application {

    public static IWXAPI mWxApi;
    public static IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
    }
}
