/*
 * Lazily creates one shared Config on the first getConfig call, wrapping the private "config"
 * preferences file of the application context. Contexts passed to later calls are ignored, and no
 * activity is kept alive by the stored reference.
 */
package com.fenletix.dkwxzs.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置
 */
public class Config {

    private static Config config;
    private SharedPreferences sp;

    private Config(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static Config getConfig(Context context) {
        if (config == null) {
            config = new Config(context);
        }
        return config;
    }

    /**
     * 会员开关
     */
    public void setVIP_ZUI_JIA_SHOU_QI_K_G(boolean open) {
        // apply writes asynchronously, so the call returns before the value reaches disk.
        sp.edit().putBoolean("VIP_ZUI_JIA_SHOU_QI_K_G", open).apply();
    }
}
