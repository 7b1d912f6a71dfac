// Stand-in for the ad SDK (com.qq.e, an ad service, not rebuilt): SDK set-up; nothing to set up here.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
    }
}
