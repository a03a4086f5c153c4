package com.garvoza.client.lib.util;

import android.graphics.Bitmap;

/**
 * Bitmaps of shared QR codes and pictures.
 */
public class QrCodeUtils {

    /** Longest side of a share thumbnail (WeChat takes small thumbnails only). */
    private static final int THUMB_SIZE = 150;

    /**
     * The bitmap scaled down, keeping its proportions, so that its longest side is at most
     * THUMB_SIZE; a smaller one is returned as it is.
     */
    public static Bitmap scale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= THUMB_SIZE) {
            return bitmap;
        }
        int w = Math.max(1, width * THUMB_SIZE / longest);
        int h = Math.max(1, height * THUMB_SIZE / longest);
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
