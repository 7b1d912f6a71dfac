/*
 * Inflates a profile view and caches its four labels in onCreateView, then fills them in onResume
 * from the SpUtil values user_id, userVip, vipTime and userBanlance. onResume writes to the cached
 * views, so it depends on onCreateView having run first, which the fragment lifecycle guarantees.
 * Each value is shown after a fixed prefix, whatever string SpUtil returns.
 */
package com.fenletix.dkwxzs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.util.SpUtil;

/**
 * 我的：用户ID、会员、会员到期时间、余额
 */
public class MineFragment extends Fragment {

    private TextView mTvUserId;
    private TextView mTvUserVip;
    private TextView mTvVipTime;
    private TextView mTvUserBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mTvUserId = (TextView) view.findViewById(R.id.tv_user_id);
        mTvUserVip = (TextView) view.findViewById(R.id.tv_user_vip);
        mTvVipTime = (TextView) view.findViewById(R.id.tv_vip_time);
        mTvUserBalance = (TextView) view.findViewById(R.id.tv_user_balance);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //支付后这些值会更新，所以每次回到页面重新读取
        mTvUserId.setText("用户ID：" + SpUtil.getInstance().getString("user_id"));
        mTvUserVip.setText("会员：" + SpUtil.getInstance().getString("userVip"));
        mTvVipTime.setText("会员到期时间：" + SpUtil.getInstance().getString("vipTime"));
        mTvUserBalance.setText("余额：" + SpUtil.getInstance().getString("userBanlance"));
    }
}
