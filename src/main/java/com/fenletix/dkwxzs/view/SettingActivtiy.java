package com.fenletix.dkwxzs.view;

import android.os.Bundle;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.util.GetPhoneInfoUtils;

/**
 * 设置：显示版本号
 */
public class SettingActivtiy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("当前版本：" + GetPhoneInfoUtils.getAppVersionName(this));
    }

    @Override
    protected void initToolBar() {

    }
}
