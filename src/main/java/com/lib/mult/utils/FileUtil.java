package com.lib.mult.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Work folders and file copies of the clone worker.
 */
public class FileUtil {

    /** The app's external cache folder. */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /** A folder of that name in the app's external cache folder (not created here). */
    public static File getExternalCacheDir(Context context, String name) {
        return new File(context.getExternalCacheDir(), name);
    }

    /** A folder of that name in the app's internal cache folder (not created here). */
    public static File getUserCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /** Copies from to to; an existing target is replaced only when rewrite is true. */
    public static void copyfile(File from, File to, Boolean rewrite) throws IOException {
        if (to.exists()) {
            if (!rewrite) {
                return;
            }
            to.delete();
        }
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        copyStream(new FileInputStream(from), to);
    }

    /** Writes all that in holds to the file, replacing what it held, then closes in. */
    public static void copyStream(InputStream in, File to) throws IOException {
        FileOutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void DeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        file.delete();
    }
}
