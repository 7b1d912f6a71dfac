package com.lib.mult.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        InputStream in = context.getAssets().open(assetName);
        FileOutputStream out = new FileOutputStream(new File(dir, saveName));
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }
}
