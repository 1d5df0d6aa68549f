/*
 * Integer codes for ad image resolutions: the 200s name iPhone-style sizes and the 100s the two
 * Android sizes. getPhoneImageSize picks one of the two Android codes by screen shape.
 */
package com.zenlavex.homemate.common.ad;

import android.app.Activity;

import com.zenlavex.homemate.util.PhoneUtil;

/**
 * 广告下载图片信息。
 *
 */
public class ImageSize {

    /**
     * 640x960
     */
    public static final int PIXEL_201_640x960 = 201;
    /**
     * 640x1136
     */
    public static final int PIXEL_202_640x1136 = 202;
    /**
     * 750x1334
     */
    public static final int PIXEL_203_750x1334 = 203;
    /**
     * 828x1472
     */
    public static final int PIXEL_204_828x1472 = 204;

    /**
     * 720x1280
     */
    public static final int PIXEL_101_720x1280 = 101;
    /**
     * 1080x1920
     */
    public static final int PIXEL_102_1080x1920 = 102;

    /**
     * 获取手机屏幕尺寸已用来获取不同尺寸图片
     * @param activity
     * @return
     */
    public static int getPhoneImageSize(Activity activity) {
        // A null activity falls back to code 101.
        if (activity != null) {
            int[] pixels = PhoneUtil.getScreenPixels(activity);
            float baseRatio = 16 / 9f;
            float ratio = (pixels[1] * 1.0f) / pixels[0];
            float ratio_16_9 = Math.abs(baseRatio - ratio);
            float ratio_1_1 = Math.abs(1 - ratio);
            // Picks 102 when the screen ratio is closer to 1 than to 16:9. With pixels {1080,
            // 1920} the ratio is 1.778, so 16:9 is nearer and the result is 101. With {1200, 1000}
            // the ratio is 0.833, so 1 is nearer and the result is 102.
            return ratio_16_9 > ratio_1_1 ? PIXEL_102_1080x1920 : PIXEL_101_720x1280;
        }
        return PIXEL_101_720x1280;
    }

}
