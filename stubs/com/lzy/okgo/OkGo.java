// Stand-in for the OkGo HTTP library (com.lzy.okgo, not served): only its set-up is called, and the
// app does its requests with OkHttp directly, so there is nothing to set up.
package com.lzy.okgo;

import android.app.Application;

public class OkGo {

    public static void init(Application application) {
    }
}
