/*
 * Loads a MediaStore image by its id as a bitmap whose longer side is 512 px or less, then turns
 * it by the given degrees. It decodes twice: the first pass reads only the size, and the second
 * decodes at a power-of-two sample size chosen from that size. A failed read gives null, and a
 * null bitmap is returned without turning.
 */
package com.lyrebirdstudio.neurallib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends Activity {

    /** The image sampled to at most 512 px a side and turned; null when there is none. */
    public static Bitmap getThumbnailBitmap(Context context, long imageId, int orientation) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; its null
        // result is meant to be dropped.
        decode(context, uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a 2000x1000 image: 2000/1 and 2000/2 are above 512, 2000/4 = 500 is not, so the
        // sample size is 4 and the decode gives 500x250.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 512) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(context, uri, options);
        // An orientation of 0 skips building a turned copy.
        if (bitmap == null || orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        // A 90-degree turn swaps the sides, so 500x250 becomes 250x500.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A fresh stream is opened on each call because the bounds pass uses up the first one. An
     * IOException, including a content entry that can't be opened, gives null.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
