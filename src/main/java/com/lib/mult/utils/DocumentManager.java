package com.lib.mult.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves drawables as files.
 */
public class DocumentManager {

    /** Writes the bitmap of the drawable to the file as a PNG. */
    public static void iconSave(Drawable drawable, File file) throws IOException {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
