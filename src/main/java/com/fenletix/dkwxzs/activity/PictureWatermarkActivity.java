/*
 * Lets the user pick an image through the system content picker, draws the text from the edit
 * field onto it, and saves the result as a PNG in the app's external pictures directory. onCreate
 * only wires the pick button. All the work happens in onActivityResult, which decodes the returned
 * URI, draws on a mutable copy, writes the file and then previews the watermarked bitmap.
 */
package com.fenletix.dkwxzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加水印：选一张图片，把文字画上去，保存为PNG
 */
public class PictureWatermarkActivity extends BaseActivity {

    private static final int REQUEST_CODE_PICK_PICTURE = 20;

    private EditText mEtWatermark;
    private ImageView mIvPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_watermark);

        mEtWatermark = (EditText) findViewById(R.id.et_watermark);
        mIvPicture = (ImageView) findViewById(R.id.iv_picture);
        findViewById(R.id.tv_pick_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes, cancellations and empty data, so backing out of
        // the picker changes nothing.
        if (requestCode != REQUEST_CODE_PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream is = getContentResolver().openInputStream(data.getData());
            Bitmap source = BitmapFactory.decodeStream(is);
            is.close();
            if (source == null) {
                Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // Decoded bitmaps may be immutable and a Canvas needs a mutable one, so the image is
            // copied as ARGB_8888 with the mutable flag set.
            Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text height scales with width: a 600 px wide image gives 40 px text, while any image
            // under 180 px wide falls back to the 12 px floor.
            paint.setTextSize(Math.max(12, bitmap.getWidth() / 15));
            // The baseline sits one text height above the bottom edge and the text starts at 5% of
            // the width; for a 600x800 image that is x=30, y=760.
            canvas.drawText(mEtWatermark.getText().toString(), bitmap.getWidth() / 20, bitmap.getHeight() - paint.getTextSize(), paint);

            // A millisecond timestamp in the name keeps each save from overwriting the previous
            // one.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "watermark_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            mIvPicture.setImageBitmap(bitmap);
            Log.e("PictureWatermarkActivity", "保存到：" + file.getAbsolutePath());
            Toast.makeText(this, "已保存到：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initToolBar() {

    }
}
