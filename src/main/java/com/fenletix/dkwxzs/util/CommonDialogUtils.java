/*
 * Shows a fixed confirm/cancel AlertDialog and routes its two buttons to OnDialogListener; each
 * button dismisses the dialog before calling back. clickFunction is part of the interface, but
 * this dialog never calls it.
 */
package com.fenletix.dkwxzs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示对话框
 */
public class CommonDialogUtils {

    public interface OnDialogListener {
        void clickPositive();

        void clickNegative();

        void clickFunction(int function);
    }

    /**
     * listener must be non-null because either button press dereferences it; closing the dialog
     * with back or an outside touch triggers no callback at all.
     */
    public static void showCommonDialog(Context context, final OnDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("观看一段视频即可参加免费活动，是否继续？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.clickPositive();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.clickNegative();
                    }
                })
                .show();
    }
}
