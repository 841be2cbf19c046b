/*
 * Stand-in for the IM UI kit's picker screen: asks the system picker for one image, copies it to a
 * file in the cache folder (centre-cut and scaled to width x height when those extras are given)
 * and returns RESULT_OK with that file's path in "file_path"; a cancelled pick returns cancelled.
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageActivity extends Activity {

    private static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra("title")), REQUEST_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                copy(data, file);
                setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void copy(Intent data, File file) throws Exception {
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            if (width <= 0 || height <= 0) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return;
            }
            Bitmap source = BitmapFactory.decodeStream(in);
            // the largest width:height part in the middle, then scaled to the size asked for
            float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
            int partWidth = Math.min(source.getWidth(), Math.round(width / scale));
            int partHeight = Math.min(source.getHeight(), Math.round(height / scale));
            Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - partWidth) / 2,
                    (source.getHeight() - partHeight) / 2, partWidth, partHeight);
            Bitmap.createScaledBitmap(part, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
