/*
 * Bitmap helpers that accept null: recycle calls Bitmap.recycle only when the bitmap exists and is
 * not yet recycled.
 */
package com.cloud.reader.common;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * A missing bitmap counts as recycled.
     */
    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)) {
            bitmap.recycle();
        }
    }
}
