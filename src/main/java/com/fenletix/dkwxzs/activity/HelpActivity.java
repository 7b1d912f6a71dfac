/*
 * Static help screen that only inflates its layout; it reads no data and does no toolbar setup.
 */
package com.fenletix.dkwxzs.activity;

import android.os.Bundle;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.view.BaseActivity;

/**
 * 帮助说明
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initToolBar() {

    }
}
