package com.lib.mult.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Copies a file out of the app's assets.
 */
public class CopyFileFromAssets {

    /** Copies assets/assetName to savePath/saveName, replacing an older copy. */
    public static void copyAssetsFile(Context context, String assetName, String savePath, String saveName) throws IOException {
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileUtil.copyStream(context.getAssets().open(assetName), new File(dir, saveName));
    }
}
