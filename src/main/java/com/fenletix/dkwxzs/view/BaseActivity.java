package com.fenletix.dkwxzs.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenletix.dkwxzs.util.AppManager;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 所有界面的父类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AutoRelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        initToolBar();
    }

    protected abstract void initToolBar();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }
}
