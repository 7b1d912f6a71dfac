/*
 * Hosts a three-page bottom-tab screen in which a HackyViewPager holds the home, utilities and
 * mine fragments and a RadioGroup switches between them. initToolBar sets the content view, then
 * wires views and the tab listener, then sends an asynchronous request for common parameters. The
 * request's response is parsed with Gson, and two values from it are stored through SpUtil. Tab
 * ids map to pager positions home 0, utilities 1 and mine 2, which is the same order that
 * getCurrentFragment builds fragments in.
 */
package com.fenletix.dkwxzs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.fenletix.dkwxzs.data.GetCommonParamBean;
import com.fenletix.dkwxzs.fragment.HomeFragment;
import com.fenletix.dkwxzs.fragment.MineFragment;
import com.fenletix.dkwxzs.fragment.UtilitiesFragment;
import com.fenletix.dkwxzs.util.HackyViewPager;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private HackyViewPager vpMain;
    private RadioGroup rgTab;

    private RadioButton rbHome;
    private RadioButton rbMine;
    private RadioButton rbUtil;

    HomeFragment mHomeFragment;
    MineFragment mMineFragment;
    UtilitiesFragment mUtilitiesFragment;


    /**
     * The content view must be set before initView, because initView looks its views up. The
     * network call comes last and returns at once.
     */
    @Override
    protected void initToolBar() {
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        getCommonParam();
    }

    private void initView() {
        vpMain = (HackyViewPager) findViewById(R.id.vpMain);
        rgTab = (RadioGroup) findViewById(R.id.rgTab);

        rbMine = (RadioButton) findViewById(R.id.rbMine);
        rbHome = (RadioButton) findViewById(R.id.rbHome);
        rbUtil = (RadioButton) findViewById(R.id.rbUtil);

        vpMain.setLocked(true);
        vpMain.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        // The limit of 4 is larger than the 3 pages, so every page stays alive once it is created
        // and switching tabs never recreates a fragment.
        vpMain.setOffscreenPageLimit(4);
        vpMain.setCurrentItem(0);
    }

    private void initListener() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mine button maps to position 2 and utilities to 1, not in declaration order,
                // so that the positions match getCurrentFragment.
                switch (checkedId) {
                    case R.id.rbHome:
                        setSelectItem(0);
                        break;
                    case R.id.rbMine:
                        setSelectItem(2);
                        break;
                    case R.id.rbUtil:
                        setSelectItem(1);
                        break;
                }
            }
        });
    }

    /**
     * 设置当前选择的底部按钮
     */
    public void setCheckedTab(int index) {

        // Checking a button inside the RadioGroup fires the listener from initListener, so this
        // also moves the pager, for example index 1 checks rbUtil and shows position 1.
        rbHome.setChecked(index == 0);
        rbUtil.setChecked(index == 1);
        rbMine.setChecked(index == 2);
    }

    /**
     * 界面滑动，设置当前选中的Fragment
     */
    private void setSelectItem(int position) {
        // Passing false jumps straight to the page without the smooth-scroll animation.
        vpMain.setCurrentItem(position, false);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Instead of calling super, back sends the user to the home screen, so this activity is
        // not finished.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }



    /**
     * 返回Fragment
     *
     * @param index 对应的页面编号
     */
    private Fragment getCurrentFragment(int index) {
        // A new instance is built on each call. FragmentPagerAdapter asks for one only when it
        // holds no fragment for that position, and the empty default Fragment is never reached
        // while getCount stays at 3.
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new UtilitiesFragment();
                break;
            case 2:
                fragment = new MineFragment();
                break;

            default:
                fragment = new Fragment();
        }
        return fragment;
    }


    class MainFragmentAdapter extends FragmentPagerAdapter {

        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MainActivity.this.getCurrentFragment(position);

        }

        @Override
        public int getCount() {
            // This count must stay in step with the cases in getCurrentFragment and the tab
            // mapping in initListener.
            return 3;
        }
    }

    private void getCommonParam() {
        Request.Builder requestBuilder = new Request.Builder();
        // The URL is the base URL plus the path, with product_code added as an encoded query
        // parameter.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(BuildConfig.APP_BASE_URL + "/qz/getCommonParam").newBuilder();
        httpBuilder.addQueryParameter("product_code", "duokaiweixin");
        requestBuilder.url(httpBuilder.build());
        Request request = requestBuilder.build();
        OkHttpClient client = new OkHttpClient();


        // enqueue returns immediately, and OkHttp runs both callbacks on a background thread, not
        // the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the trace is only printed, so any values stored earlier under the two
                // keys are kept.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept in result for both the log
                // and the Gson parse.
                String result=response.body().string();
                Log.e("onResponse,{}","获取联系方式："+result);

                GetCommonParamBean getCommonParamBean=new Gson().fromJson(result,GetCommonParamBean.class);

                // The two values are written under fixed keys, one for each getter of
                // GetCommonParamBean.
                SpUtil.getInstance().putString("CustomerServiceQQ1",getCommonParamBean.getQQ1());
                SpUtil.getInstance().putString("CustomerServiceQQ2",getCommonParamBean.getQQ2());
            }
        });

    }

}
