/*
 * Holds four image adjustments as ints: brightness, contrast, hue and saturation. Each has a plain
 * getter and setter. Nothing checks a range, so any int set here is kept as given, and each value
 * starts at 0.
 */
package com.velravik.video.sdk.device.entity;

/**
 * 视频图像参数
 */
public class ColorInfo {

    private int brightness;
    private int contrast;
    private int hue;
    private int saturation;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }
}
