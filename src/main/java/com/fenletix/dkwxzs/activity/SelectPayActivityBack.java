/*
 * Offers three purchase options whose prices are read from SpUtil preferences, using one set of
 * keys or another depending on the is_weixin_use setting. Each price label maps to a plan code of
 * 1, 2 or 3, which onClick passes with its fee to BillingClient.pay. On a true result the activity
 * broadcasts the plan code, returns RESULT_OK with myCount set to "1" and closes. On a false
 * result it stays open and shows a toast.
 */
package com.fenletix.dkwxzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.BaseActivity;

import billing.BillingClient;

/**
 * 选择套餐支付：单个购买 / 包月套餐 / 实用工具
 */
public class SelectPayActivityBack extends BaseActivity implements View.OnClickListener {

    private String mOnePay;
    private String mMonthPay;
    private String mUtilitiesPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_back);

        //微信支付关闭（is_weixin_use 为 "0"）时用支付宝的价格
        if ("0".equals(SpUtil.getInstance().getString("is_weixin_use"))) {
            mOnePay = SpUtil.getInstance().getString("oneZhifubaoPay");
            mMonthPay = SpUtil.getInstance().getString("monthZhifubaoPay");
            mUtilitiesPay = SpUtil.getInstance().getString("utilitiesZhifubaoPay");
        } else {
            mOnePay = SpUtil.getInstance().getString("onePay");
            mMonthPay = SpUtil.getInstance().getString("monthPayment");
            mUtilitiesPay = SpUtil.getInstance().getString("utilitiesPay");
        }

        TextView tvOnePay = (TextView) findViewById(R.id.tv_one_pay);
        TextView tvMonthPay = (TextView) findViewById(R.id.tv_month_pay);
        TextView tvUtilitiesPay = (TextView) findViewById(R.id.tv_utilities_pay);
        tvOnePay.setText("单个购买：" + mOnePay + "元");
        tvMonthPay.setText("包月套餐：" + mMonthPay + "元");
        tvUtilitiesPay.setText("实用工具：" + mUtilitiesPay + "元");
        tvOnePay.setOnClickListener(this);
        tvMonthPay.setOnClickListener(this);
        tvUtilitiesPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one_pay:
                pay("1", mOnePay);
                break;
            case R.id.tv_month_pay:
                pay("2", mMonthPay);
                break;
            case R.id.tv_utilities_pay:
                pay("3", mUtilitiesPay);
                break;
        }
    }

    /**
     * setMeal is the plan code and fee is the price string exactly as SpUtil returned it; nothing
     * here parses or checks the fee before it reaches BillingClient.
     */
    private void pay(String setMeal, String fee) {
        if (BillingClient.pay(setMeal, fee)) {
            Log.e("SelectPayActivityBack", "支付成功：" + setMeal);
            // Receivers registered for the jason.broadcast.paySuccess action get the plan code in
            // the setMeal extra.
            Intent broadcast = new Intent("jason.broadcast.paySuccess");
            broadcast.putExtra("setMeal", setMeal);
            sendBroadcast(broadcast);

            // The caller gets the same RESULT_OK and myCount "1" for every plan, so it cannot tell
            // the plans apart from this result alone.
            Intent data = new Intent();
            data.putExtra("myCount", "1");
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initToolBar() {

    }
}
