/*
 * Serializable color holder that keeps an RGB array, an optional HSL array and a brightness capped
 * at 255, and converts between them through ColorUtil. rgb starts as {255, 255, 255, 100}. hsl
 * stays null until setHsl runs, and setHsl also rebuilds rgb from it, so every HSL-based getter
 * needs setHsl to have been called first.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.ColorUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

public class RGBData implements Serializable {
    private static final String TAG = "RGBData";

    private static final long serialVersionUID = 2036144771012204644L;

    /**
     * RGB三色和调光值
     */
    private int[] rgb = {255, 255, 255, 100};
    private int[] hsl;
    //亮度值，最大255
    private int brightness = 255;

    public RGBData() {

    }


    /**
     * Recomputes brightness from hsl as element 3 of the HSL-to-RGB conversion, caps it at 255 and
     * stores it, so this overwrites any value given to setBrightness each time it is called.
     */
    public int getBrightness() {
        brightness = ColorUtil.hsl2RgbWithBrightness(hsl[0], hsl[1], hsl[2])[3];
        if (brightness > 255) {
            brightness = 255;
        }
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }


    /**
     * Computed fresh from rgb and the brightness field on each call; the result is not stored in
     * hsl.
     */
    public int[] getHsl() {
        return ColorUtil.rgb2HslWithBrightness(rgb[0], rgb[1], rgb[2], brightness);
    }


    public void setHsl(int[] hsl) {
        this.hsl = hsl;
        rgb = ColorUtil.hsl2RgbWithBrightness(hsl[0], hsl[1], hsl[2]);
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to that array show up
     * here.
     */
    public void setRgb(int rgb[]) {
        this.rgb = rgb;
    }

    public void setRgb(int color) {
        rgb = ColorUtil.ColorToRgb(color);
        MyLogger.commLog().d("setRgb() - color = " + color + "rgb[0] = " + rgb[0] + "rgb[1] = " + rgb[1] + "rgb[2] = " + rgb[2]);
    }

    public int[] getRgb() {
        return rgb;
    }

    public int[] getRgbByHsl() {
        return ColorUtil.hsl2Rgb(hsl[0], hsl[1], hsl[2]);
    }

    /**
     * 根据指定的Brightness转化三原色
     */
    public int[] getRgbWithBrightness(int brightness) {
        return ColorUtil.rgb2RgbWithBrightness(rgb[0], rgb[1], rgb[2], brightness);
    }

    /**
     * 根据自身Brightness转化三原色
     */
    public int[] getRgbWithBrightness() {
        return ColorUtil.rgb2RgbWithBrightness(rgb[0], rgb[1], rgb[2], brightness);
    }

    public int[] getRgbWithBrightnessByHsl() {
        return ColorUtil.hsl2RgbWithBrightness(hsl[0], hsl[1], hsl[2]);
    }
}
