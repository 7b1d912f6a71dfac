/*
 * Lists eight tool names in a simple ListView and, on a tap, starts FloatWindowService with the
 * tapped name in the type extra. On Android 6.0 and above it first checks the draw-over-other-apps
 * permission. When that permission is missing, it opens this app's overlay settings page instead
 * of starting the service.
 */
package com.fenletix.dkwxzs.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.service.FloatWindowService;

/**
 * 实用工具：每一项用悬浮窗（FloatWindowService）启动对应的功能
 */
public class UtilitiesFragment extends Fragment {

    //FloatWindowService.onClickDifferentType 认识的类型
    private static final String[] TYPES = {"一键点赞", "群聊加粉", "消息群发", "自动评论", "群发图片", "群发小程序", "附近人", "检测标签"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_utilities, container, false);
        ListView lvUtilities = (ListView) view.findViewById(R.id.lv_utilities);
        // The adapter shows TYPES in order, so the position of a tapped row indexes the same array
        // when the tap is handled.
        lvUtilities.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, TYPES));
        lvUtilities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //没有悬浮窗权限时先去设置里打开
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
                    // The package: URI points the settings screen at this app, and the handler
                    // returns without starting the service, so the user has to tap again after
                    // granting.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName())));
                    return;
                }
                Intent intent = new Intent(getContext(), FloatWindowService.class);
                // The service receives the Chinese label itself, so renaming an entry in TYPES
                // changes the value the service has to match.
                intent.putExtra("type", TYPES[position]);
                getContext().startService(intent);
            }
        });
        return view;
    }
}
