package com.fenletix.dkwxzs.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenletix.dkwxzs.AddFriendsFromGroupEvent;
import com.fenletix.dkwxzs.AutoDianZanEvent;
import com.fenletix.dkwxzs.AutomaticReviewEvent;
import com.fenletix.dkwxzs.DetectionLabelEvent;
import com.fenletix.dkwxzs.GroupHairSmallProgramEvent;
import com.fenletix.dkwxzs.GroupMessagesEvent;
import com.fenletix.dkwxzs.GroupPicturesEvent;
import com.fenletix.dkwxzs.IconChangEvent;
import com.fenletix.dkwxzs.PeopleNearbyEvent;
import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.StopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindowService extends Service {

    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    RelativeLayout mFloatLayout;
    private ImageView mIvStartFloatWindow;
    private ImageView mIvCloseFloatWindow;
    private ImageView mIvMenuFloatWindow;
    private ImageView mIvBackFloatWindow;
    private float mTouchStartX;// 手指按下时的横坐标
    private float mTouchStartY;// 手指按下时的纵坐标
    private long mLastTime;
    private long mCurrentTime;
    private boolean kaiguan = false;
    private RelativeLayout mRlText;
    private String type = "";
    private String tags = "";
    private boolean MenuCloseBackFlag = false;
    private boolean isMove = false;
    private int mAutomaticReviveCount = 10;
    private String mAutomaticReviveContent = "";
    private String mAddFriendContent = "";
    private String groupMessage = "";
    private int addStartPosition = 0;
    private int dianZanCount = 20;
    private String mPicturePath = "";
    private String mGroupHairSmallProgramContent = "";
    private String mPeopleNearbyContent;
    private String mKeySize;
    private int mFlags;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MenuCloseBackFlag = true;
        kaiguan = true;
        Log.e("FloatWindowService", "floatWindowService==oncreate");
        createFloatView();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("FloatWindowService", "floatWindowService==onStartCommand");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "");
            Log.e("FloatWindowService", "type：" + type);

            //普通点赞
            dianZanCount = bundle.getInt("dianZanCount", 20);

            //群聊加粉
            mAddFriendContent = bundle.getString("addFriendContent", "").trim();
            addStartPosition = bundle.getInt("addStartPosition", 0);

            //消息群发
            groupMessage = bundle.getString("groupMessage", "").trim();
            tags = bundle.getString("tags", "").trim();

            //自动评论
            mAutomaticReviveCount = bundle.getInt("automaticReviveCount", 10);
            mAutomaticReviveContent = bundle.getString("automaticReviveContent", "").trim();

            //图片群发
            mPicturePath = bundle.getString("picturePath", "").trim();

            //群发小程序
            mGroupHairSmallProgramContent = bundle.getString("groupHairSmallProgramContent", "").trim();
            //附近人发送的内容
            mPeopleNearbyContent = bundle.getString("peopleNearbyContent", "").trim();

            //检测标签用的标志
            mFlags = bundle.getInt("flags");
            Log.e("FloatWindowService", "mFlags:" + mFlags);

            //群发小程序用的数值
            mKeySize = bundle.getString("keySize");
            Log.e("FloatWindowService", "mKeySize:" + mKeySize);
        }
        return Service.START_REDELIVER_INTENT;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //在8.0以上需要改成 TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Build.VERSION_CODES.O即26，8.0
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        //设置悬浮窗口宽高数据
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局
        mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.layout_float_window, null);
        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
        mRlText = mFloatLayout.findViewById(R.id.rl_text);

        //添加监听事件
        mIvStartFloatWindow = mFloatLayout.findViewById(R.id.iv_start_float_window);
        mIvStartFloatWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取相对View的坐标，即以此View左上角为原点
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        mLastTime = System.currentTimeMillis();
                        Log.e("FloatWindowService", "ACTION_DOWN");
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        // 更新浮动窗口位置参数
                        updateViewPosition((int) event.getRawX(), (int) event.getRawY());
                        Log.e("FloatWindowService", "ACTION_MOVE" + System.currentTimeMillis());
                        break;
                    case MotionEvent.ACTION_UP:
                        mCurrentTime = System.currentTimeMillis();
                        Log.e("FloatWindowService", "ACTION_UP" + System.currentTimeMillis());
                        //这个相当于OnClick(View v)
                        if (mCurrentTime - mLastTime < 500) {

                            //切换程序的开关
                            mIvStartFloatWindow.setImageResource(R.mipmap.stop_float_window);
                            if (kaiguan) {
                                kaiguan = false;//当第一次点击时是开启程序，则将kaiguan设置为false，当下一次点击时是停止程序就走下面逻辑
                                Log.e("LiGuang", "程序开始");
                                mIvStartFloatWindow.setImageResource(R.mipmap.stop_float_window);
                                mRlText.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(type)) {
                                    onClickDifferentType(type);
                                }
                            } else {//走到这里说明是需要停止了
                                kaiguan = true;
                                Log.e("LiGuang", "程序暂停，发eventbus给另外一个界面");
                                mIvStartFloatWindow.setImageResource(R.mipmap.start_float_window);
                                //发送通知，让它停止
                                EventBus.getDefault().postSticky(new StopEvent(true));
                            }
                        }
                        break;
                }
                return true;
            }
        });

        final ImageView iv_1 = mFloatLayout.findViewById(R.id.iv_1);
        final ImageView iv_2 = mFloatLayout.findViewById(R.id.iv_2);
        //菜单的监听
        mIvMenuFloatWindow = mFloatLayout.findViewById(R.id.iv_menu_float_window);
        mIvMenuFloatWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取相对View的坐标，即以此View左上角为原点
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY() + 220;
                        mLastTime = System.currentTimeMillis();
                        Log.e("FloatWindowService", "ACTION_DOWN");
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        // 更新浮动窗口位置参数
                        updateViewPosition((int) event.getRawX(), (int) event.getRawY());
                        Log.e("FloatWindowService", "ACTION_MOVE" + System.currentTimeMillis());
                        break;
                    case MotionEvent.ACTION_UP:
                        mCurrentTime = System.currentTimeMillis();
                        Log.e("FloatWindowService", "ACTION_UP" + System.currentTimeMillis());
                        //这个相当于OnClick(View v)
                        if (mCurrentTime - mLastTime < 500) {
                            if (MenuCloseBackFlag) {
                                MenuCloseBackFlag = false;
                                Toast.makeText(FloatWindowService.this, "打开了菜单", Toast.LENGTH_SHORT).show();
                                mIvCloseFloatWindow.setVisibility(View.VISIBLE);
                                mIvBackFloatWindow.setVisibility(View.VISIBLE);
                                iv_1.setVisibility(View.VISIBLE);
                                iv_2.setVisibility(View.VISIBLE);
                            } else {
                                MenuCloseBackFlag = true;
                                Toast.makeText(FloatWindowService.this, "关闭了菜单", Toast.LENGTH_SHORT).show();
                                mIvCloseFloatWindow.setVisibility(View.GONE);
                                mIvBackFloatWindow.setVisibility(View.GONE);
                                iv_1.setVisibility(View.GONE);
                                iv_2.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                return true;
            }
        });
        //关闭的监听
        mIvCloseFloatWindow = mFloatLayout.findViewById(R.id.iv_close_float_window);
        mIvCloseFloatWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatWindowService.this, FloatWindowService.class);
                stopService(intent);
            }
        });
        mIvBackFloatWindow = mFloatLayout.findViewById(R.id.iv_back_float_window);
        mIvBackFloatWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatWindowService.this, FloatWindowService.class);
                stopService(intent);
                //返回程序
                ComponentName comp = new ComponentName("com.fenletix.dkwxzs", "com.fenletix.dkwxzs.MainActivity");
                Intent mainIntent = new Intent();
                mainIntent.setComponent(comp);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);

            }
        });
    }

    private void onClickDifferentType(String type) {
        switch (type) {

            case "一键点赞"://一键点赞
                EventBus.getDefault().postSticky(new AutoDianZanEvent(dianZanCount));
                break;
            case "群聊加粉"://群聊加粉
                EventBus.getDefault().postSticky(new AddFriendsFromGroupEvent(mAddFriendContent));
                break;
            case "消息群发"://消息群发
                EventBus.getDefault().postSticky(new GroupMessagesEvent(groupMessage, tags, addStartPosition));
                break;
            case "自动评论"://自动评论
                EventBus.getDefault().postSticky(new AutomaticReviewEvent(mAutomaticReviveContent, mAutomaticReviveCount));
                break;
            case "群发图片"://群发图片
                EventBus.getDefault().postSticky(new GroupPicturesEvent(mPicturePath, tags, addStartPosition));
                break;
            case "群发小程序"://群发小程序
                EventBus.getDefault().postSticky(new GroupHairSmallProgramEvent(mGroupHairSmallProgramContent, tags, addStartPosition, mKeySize));
                break;
            case "附近人"://附近人
                EventBus.getDefault().postSticky(new PeopleNearbyEvent(mPeopleNearbyContent));
                break;
            case "检测标签"://检测标签
                EventBus.getDefault().postSticky(new DetectionLabelEvent("", mFlags));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("FloatWindowService", "floatWindowService==onDestroy");

        EventBus.getDefault().unregister(this);
        //移除所有粘性事件
        EventBus.getDefault().removeAllStickyEvents();

        if (mFloatLayout != null) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }

    }

    /**
     * 根据触摸点在屏幕上的坐标移动悬浮窗
     * @param x     触摸点相对屏幕的横坐标
     * @param y     触摸点相对屏幕的纵坐标
     */
    private void updateViewPosition(int x, int y) {
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);  //刷新
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(final IconChangEvent event) {
        if (event.getIconChang()) {
            mIvStartFloatWindow.post(new Runnable() {
                @Override
                public void run() {
                    mIvStartFloatWindow.setImageResource(R.mipmap.start_float_window);
                }
            });
        }
    }

}
