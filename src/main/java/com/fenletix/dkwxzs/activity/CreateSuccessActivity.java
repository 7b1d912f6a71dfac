/*
 * Displays a confirmation screen whose only action, the OK button, finishes the activity and
 * returns to the screen that started it; the toolbar hook is left empty.
 */
package com.fenletix.dkwxzs.activity;

import android.os.Bundle;
import android.view.View;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.view.BaseActivity;

/**
 * 分身制作成功
 */
public class CreateSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_success);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initToolBar() {

    }
}
