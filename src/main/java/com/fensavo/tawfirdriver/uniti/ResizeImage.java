/*
 * Reads the image's size without decoding its pixels, then picks a power-of-two sample size that
 * brings the longer side to at most MAX_SIDE. It decodes at that size and writes the result as a
 * JPEG at quality 80 into cache/resized.
 */
package com.fensavo.tawfirdriver.uniti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picked photo in the app's cache before it is uploaded.
 */
public class ResizeImage {
    private static final int MAX_SIDE = 1024;

    public File getCompressed(Context context, String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For a 4000x3000 image, 4000 and then 2000 exceed 1024 but 1000 fits, so the sample size
        // is 4 and the bitmap is about 1000x750. If the bounds cannot be read, outWidth is -1, the
        // loop never runs, and the decode below returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        File folder = new File(context.getCacheDir(), "resized");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // The copy is named after the source plus ".jpg", so "a.png" becomes "a.png.jpg"; picking
        // the same file again overwrites its earlier copy.
        File compressed = new File(folder, new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return compressed;
    }
}
