/*
 * Downscales in two steps. A bounds-only decode reads the size, and a power-of-two sample size
 * makes the real decode cheap. An exact scale then brings the longer side down to MAX_SIDE. The
 * result is written as JPEG at JPEG_QUALITY into target and also returned. The Context given to
 * the constructor is not kept.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked photo for upload: decodes it scaled down to at most MAX_SIDE pixels on its
 * longer side and writes it as JPEG to the given file.
 */
public class ImageCompression {
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;
    public ImageCompression(Context context) {
    }

    public Bitmap convertFileToBitmap(File source, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sampleSize = 1;
        // The sample size doubles while one more halving still leaves the longer side at least
        // MAX_SIDE. For a 5000-pixel side, 5000/2=2500 passes and 5000/4=1250 fails, so sampleSize
        // is 2 and the decode is 2500 pixels.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE)
            sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        // A source that cannot be decoded returns null, and nothing is written to target.
        if (bitmap == null)
            return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The sampled decode can still exceed MAX_SIDE, like the 2500 above. It is then scaled by
        // 1280/2500 to exactly 1280, keeping the aspect ratio.
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
        return bitmap;
    }
}
