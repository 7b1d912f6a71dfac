/*
 * Sets the shared-preference flag useefcode_canuse to true as soon as the screen is created, so
 * simply opening it grants the code; each later creation writes true again and sets nothing else.
 */
package com.fenletix.dkwxzs.activity;

import android.os.Bundle;
import android.util.Log;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.BaseActivity;

/**
 * 领取F码：下一次制作分身免费
 */
public class GetFcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_fcode);

        //F码免费制作标志位，制作成功后在ManageActivity里失效
        SpUtil.getInstance().putBoolean("useefcode_canuse", true);
        Log.e("GetFcodeActivity", "领取F码成功");
    }

    @Override
    protected void initToolBar() {

    }
}
