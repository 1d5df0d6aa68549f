/*
 * Blurs a bitmap into a view's background. blur shrinks the picture by SCALE, copies its pixels
 * into an int array, runs PASSES rounds of boxBlur (rows, then columns) in place on that array,
 * and wraps the result as a BitmapDrawable.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 图片处理
 */
public class BitmapUtil {
    /**
     * Shrink factor per side: a 1080x1920 screenshot becomes 135x240, so the blur works on 32,400
     * pixels instead of about two million.
     */
    private static final int SCALE = 8;
    /**
     * Neighbours taken on each side, so a window covers up to 9 pixels.
     */
    private static final int RADIUS = 4;
    /**
     * Repeating a box blur in both directions gives a smoother blur than one pass.
     */
    private static final int PASSES = 2;

    /**
     * Blurs a picture (a screenshot behind a dialog) and makes it the view's background. The picture
     * is shrunk first, which also speeds up the blur; the background stretches it back.
     */
    @SuppressWarnings("deprecation")
    public static void blur(Context context, Bitmap bitmap, View view) {
        if (bitmap == null || view == null) {
            return;
        }
        // Math.max keeps a picture under 8 pixels wide or high from giving a size of 0, with which
        // no bitmap can be made.
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, width, height, true);
            boxBlur(pixels, width, height, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurred));
    }

    /**
     * One pass of a box blur along the rows (or the columns).
     */
    private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // The line is copied first so that each average reads the line's values from before this
        // pass, not ones already written back.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends: at i = 0 it covers 0..4, so n is 5 rather
                // than 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha at 0..255; an opaque pixel gives 255, not -1.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
