/*
 * Shows the combined size of the app's internal and external cache directories, and empties both
 * when the clean button is tapped. showCacheSize adds the two totals from the recursive sizeOf and
 * formats them for the label. The click handler deletes each directory's children through FileUtil
 * and then recomputes the size, so the label shows whatever could not be removed.
 */
package com.fenletix.dkwxzs.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.view.BaseActivity;
import com.lib.mult.utils.FileUtil;

import java.io.File;

/**
 * 清理缓存
 */
public class CleanCacheActivity extends BaseActivity {

    private TextView mTvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache);

        mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        // Fills the label once before any click, so the size is visible as soon as the screen
        // opens.
        showCacheSize();

        findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContents(getCacheDir());
                deleteContents(getExternalCacheDir());
                showCacheSize();
            }
        });
    }

    private void showCacheSize() {
        // getExternalCacheDir may return null when external storage is unavailable, and sizeOf
        // counts null as 0; for example, 2 MB internal plus no external shows 2 MB.
        long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        mTvCacheSize.setText("缓存大小：" + Formatter.formatFileSize(this, size));
    }

    private long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for a path that is not a readable directory,
        // and that case counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        // Only the children are removed, so the cache directory itself stays in place; a null
        // directory is skipped.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.DeleteFile(child);
            }
        }
    }

    @Override
    protected void initToolBar() {

    }
}
