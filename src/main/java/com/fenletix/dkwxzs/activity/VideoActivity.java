/*
 * Plays a help video whose address is read from the videoUrl preference, parsed into a URI and
 * started in a VideoView as soon as the screen is created; the URL is logged before playback.
 */
package com.fenletix.dkwxzs.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.BaseActivity;

/**
 * 帮助视频
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        String videoUrl = SpUtil.getInstance().getString("videoUrl");
        Log.e("VideoActivity", "videoUrl：" + videoUrl);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    @Override
    protected void initToolBar() {

    }
}
