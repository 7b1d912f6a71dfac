/*
 * Records microphone audio to a timestamped .3gp file in the app's external music directory, using
 * start and stop buttons. A single MediaRecorder field is the shared state: startRecord creates it
 * only when it is null, and stopRecord finishes it and sets it back to null. onDestroy calls
 * stopRecord, so leaving the screen ends any recording in progress. The start button first checks
 * the RECORD_AUDIO permission and only requests it when it has been denied.
 */
package com.fenletix.dkwxzs.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.view.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 录音：开始 / 停止，录到文件
 */
public class SoundRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final int RECORD_REQUEST_CODE = 16;

    private MediaRecorder mMediaRecorder;
    private File mRecordFile;
    private TextView mTvRecordState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_record);

        mTvRecordState = (TextView) findViewById(R.id.tv_record_state);
        findViewById(R.id.tv_start_record).setOnClickListener(this);
        findViewById(R.id.tv_stop_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_record:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_REQUEST_CODE);
                } else {
                    startRecord();
                }
                break;
            case R.id.tv_stop_record:
                stopRecord();
                break;
        }
    }

    private void startRecord() {
        // A second start tap while recording is ignored, keeping the one recorder and the one
        // output file.
        if (mMediaRecorder != null) {
            return;
        }
        mRecordFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "record_" + System.currentTimeMillis() + ".3gp");
        mMediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, then output format, then encoder and
        // output file, all before prepare and start. Any other order throws IllegalStateException.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mTvRecordState.setText("正在录音...");
        } catch (IOException e) {
            Log.e("SoundRecordActivity", "录音失败：" + e.getMessage());
            // When prepare fails, the recorder is released and set to null, so a later tap can try
            // again and a stop tap does nothing.
            mMediaRecorder.release();
            mMediaRecorder = null;
            Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        // A null recorder means nothing is recording, so repeated stop taps and the call from
        // onDestroy do nothing.
        if (mMediaRecorder == null) {
            return;
        }
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        mTvRecordState.setText("录音已保存：" + mRecordFile.getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecord();
    }

    @Override
    protected void initToolBar() {

    }
}
