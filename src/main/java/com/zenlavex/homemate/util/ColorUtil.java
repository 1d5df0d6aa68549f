/*
 * Converts colors between RGB with channels 0–255 and HSL with all three components on a 0–240
 * scale, optionally folding in a brightness of 0–255. It also maps color-temperature positions to
 * RGB. Most rounding goes through round, which rounds half up and turns non-positive values into
 * 0. The int arrays have four slots; only hsl2RgbWithBrightness and rgb2RgbWithBrightness fill the
 * fourth, and the others leave it 0.
 */
package com.zenlavex.homemate.util;

import android.graphics.Color;

import java.math.BigDecimal;

/**
 * RGB与HSL相互转换
 */

public class ColorUtil {

    private final static String TAG = ColorUtil.class.getSimpleName();

    // the HSL model max value, no longer than 255
    private static int HSLMAX = 240;
    // the RGB model max value, no longer than 255
    private static int RGBMAX = 255;
    // special color brightness
    private static int UNDEFINED = (HSLMAX * 2 / 3);


    /**
     * Channels are expected in 0–255. Example: pure red (255, 0, 0) gives l = 0.5 and s = 1 / (2 -
     * 1) = 1. Since red is the maximum, h = difb - difg = 0, so the result is [0, 240, 120, 0].
     */
    public static int[] rgb2Hsl(float r, float g, float b) {
        float h = 0, s, l;
        int[] hsl = new int[4];
        r = (float) (r / 255.0);
        g = (float) (g / 255.0);
        b = (float) (b / 255.0);
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float dif = max - min;
        float sum = max + min;

        l = sum / 2;
        // Equal channels, a gray, have no hue or saturation, so both are 0 and only lightness
        // varies.
        if (dif == 0) {
            s = 0;
            h = 0;
        } else {
            if (l < 0.5) {
                s = dif / (sum);
            } else {
                s = dif / (2f - max - min);
            }
            float difr = (float) ((max - r) / 6.0 + dif / 2.0) / dif;
            float difg = (float) ((max - g) / 6.0 + dif / 2.0) / dif;
            float difb = (float) ((max - b) / 6.0 + dif / 2.0) / dif;

            if (r == max) {
                h = difb - difg;
            } else if (g == max) {
                h = 1.0f / 3.0f + difr - difb;
            } else if (b == max) {
                h = 2.0f / 3.0f + difg - difr;
            }
            // Hue is a fraction of a full turn; wrapping keeps it in [0, 1] before it is scaled to
            // HSLMAX.
            if (h < 0) {
                h += 1.0f;
            }
            if (h > 1) {
                h -= 1.0f;
            }
        }

        hsl[0] = round(h * (HSLMAX));
        hsl[1] = round(s * (HSLMAX));
        hsl[2] = round(l * (HSLMAX));

        // Keeps each component at most HSLMAX.
        hsl[0] = hsl[0] < HSLMAX ? hsl[0] : HSLMAX;
        hsl[1] = hsl[1] < HSLMAX ? hsl[1] : HSLMAX;
        hsl[2] = hsl[2] < HSLMAX ? hsl[2] : HSLMAX;

        return hsl;
    }

    public static int[] rgb2HslWithBrightness(int r, int g, int b, int bright) {
        // Channels are scaled by bright / 255 as floats before conversion, which lowers lightness
        // while keeping hue; bright 255 leaves the color unchanged.
        double f = bright / 255.0;
        return rgb2Hsl((float) (r * f), (float) (g * f), (float) (b * f));
    }

    /**
     * HSL model (h, s, l) to RGB model (r, g, b)
     *
     * @return rgb数组
     */
    public static int[] hsl2Rgb(float h, float s, float l) {
        float r, g, b;
        // Inputs use the same 0–240 scale that rgb2Hsl produces. Example: [0, 240, 120] gives l =
        // 0.5 and s = 1, so rm2 = 1 and rm1 = 0. The red hue 1/3 lands on the rm2 plateau (255)
        // and green and blue come out at 0, giving [255, 0, 0, 0].
        h = (float) (h / 240.0);
        s = (float) (s / 240.0);
        l = (float) (l / 240.0);
        int[] rgb = new int[4];

        if (s == 0) {
            r = g = b = (float) (l * 255.0);
        } else {
            float rm1, rm2;

            if (l < 0.5) {
                rm2 = (s + 1.0f) * l;
            } else {
                rm2 = l + s - l * s;
            }
            rm1 = (float) (2.0 * l - rm2);
            r = HueToRGB(rm1, rm2, h + 1.0f / 3.0f) * 255f;
            g = HueToRGB(rm1, rm2, h) * 255f;
            b = HueToRGB(rm1, rm2, h - 1.0f / 3.0f) * 255f;
        }
        MyLogger.commLog().d("hsl2Rgb() - r = " + r + "g = " + g + "b = " + b);
        rgb[0] = round(r);
        rgb[1] = round(g);
        rgb[2] = round(b);
        return rgb;
    }

    /**
     * 将h,s,l转成rgb，并在第4位返回亮度值
     *
     * @param h
     * @param s
     * @param l
     * @return
     */
    public static int[] hsl2RgbWithBrightness(float h, float s, float l) {
        MyLogger.commLog().d("hsl2RgbWithBrightness() - h = " + h + "s = " + s + "l = " + l);
        int[] rgb = hsl2Rgb(h, s, l);
        MyLogger.commLog().d("hsl2RgbWithBrightness() - rgb[0] = " + rgb[0] + "rgb[1] = " + rgb[1] + "rgb[2] = " + rgb[2]);
        // The largest channel becomes the brightness: all channels are divided by max / 255 so
        // that the largest reaches 255, and the max goes into slot 3. Example: [0, 240, 60] gives
        // (128, 0, 0) from hsl2Rgb, which becomes [255, 0, 0, 128].
        float m = (float) Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
        float f = (float) (m / 255.0);
        rgb[0] = round(rgb[0] / f);
        rgb[1] = round(rgb[1] / f);
        rgb[2] = round(rgb[2] / f);
        rgb[3] = round(f * 255.0f);
        return rgb;
    }

    public static int[] rgb2RgbWithBrightness(int r, int g, int b, int bright) {
        int[] rgb = new int[4];
        // Scales each channel by bright / 255 and records bright in slot 3; (200, 100, 0) with
        // bright 128 gives [100, 50, 0, 128].
        float f = (float) (bright / 255.0);

        rgb[0] = round(r * f);
        rgb[1] = round(g * f);
        rgb[2] = round(b * f);
        rgb[3] = bright;

        return rgb;
    }

    /**
     * 此方法返回的rgb需要根据亮度进行再处理
     *
     * @param h
     * @param s
     * @param l
     * @return
     */
    public static int[] hsl2DeviceRgb(float h, float s, float l) {
        // Lightness is inverted and held within 121–170 on the 240 scale before conversion. For
        // example, l 240 becomes 15 and is raised to 121, while l 100 becomes 155 and is kept.
        float tempL = 255f - l;
        if (tempL < 121f) {
            tempL = 121f;
        } else if (tempL > 170f) {
            tempL = 170f;
        }
        return hsl2Rgb(h, s, tempL);
    }

    public static int[] ColorToHsl(int color) {
        // Only the three color channels reach rgb2Hsl; alpha plays no part in the result.
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return rgb2Hsl(red, green, blue);
    }

    public static int[] ColorToHslWithBrightness(int color, int bright) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Unlike rgb2HslWithBrightness, these compound assignments cast each scaled channel back
        // to int and drop its fraction. For example, 200 with bright 128 becomes 100, not 100.39.
        double f = bright / 255.0;
        red *= f;
        green *= f;
        blue *= f;
        return rgb2Hsl(red, green, blue);
    }

    public static float GetBrightness(int color) {
        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return GetBrightness(r, g, b);
    }

    public static float GetBrightness(int r, int g, int b) {
        // Brightness is the largest channel over 255, in [0, 1]; for example (255, 10, 10) gives
        // 1.
        float m = (float) Math.max(r, Math.max(g, b));
        return (float) (m / 255.0);
    }

    public static int[] ColorToRgb(int color) {
        // Slot 3 stays 0, and alpha is not copied.
        int[] rgb = new int[4];
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        rgb[0] = red;
        rgb[1] = green;
        rgb[2] = blue;
        return rgb;
    }

    private static float HueToRGB(float rm1, float rm2, float rh) {
        float r;
        // The offset hue is wrapped back into [0, 1], then mapped piecewise: a rising ramp from
        // rm1 to rm2 over the first sixth, rm2 up to one half, a falling ramp back to rm1 up to
        // two thirds, and rm1 after that.
        if (rh < 0) {
            rh += 1f;
        }
        if (rh > 1f) {
            rh -= 1f;
        }
        if (rh * 6.0 < 1) {
            r = (float) (rm1 + (rm2 - rm1) * 6.0 * rh);
        } else if (rh * 2.0 < 1) {
            r = rm2;
        } else if (rh * 3.0 < 2) {
            r = (float) (rm1 + (rm2 - rm1) * (2.0 / 3 - rh) * 6.0);
        } else {
            r = rm1;
        }
        return r;
    }

    /**
     * 将小数点的四舍五入使用java方法
     *
     * @param a
     * @return
     */
    public static int round(float a) {
        // Rounds half up through the float's decimal text, so 2.5 gives 3 and 2.4 gives 2. Zero,
        // negative values and NaN give 0, and a result beyond int range makes intValueExact throw
        // ArithmeticException.
        if (a > 0) {
            return new BigDecimal("" + a).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
        }
        return 0;
    }

    /**
     * colorTemperatureToColor
     * 参数范围[154,370]
     *
     * @param position
     * @return
     */
    public static int colorToColorTemperture(int position) {
        // Maps position 154 to 6500 and 370 to 2700 linearly, using integer arithmetic that
        // multiplies before dividing. Position 262 gives 6500 - 3800 * 108 / 216 = 4600. Positions
        // outside the range extrapolate, and colorTemperatureToRGB clamps the result.
        return 6500 - 3800 * (position - 154) / 216;
    }

    /**
     * 根据position获取RGB值
     *
     * @param position
     * @return
     */
    public static double[] colorTemperatureValue3ToRGB(int position) {
        // Chains the two steps; for example position 262 becomes 4600 and then the RGB traced in
        // colorTemperatureToRGB.
        return colorTemperatureToRGB(colorToColorTemperture(position));
    }

    /**
     * 根据温度转换RGB值
     * 参数范围[2700,6500]
     *
     * @param temperature
     * @return
     */
    public static double[] colorTemperatureToRGB(int temperature) {
        double[] rgb = new double[3];
        // The temperature is clamped to 2700–6500 and then integer-divided by 100, so 4650 becomes
        // 46. For 46: red is 233, green is 99.4708 * ln 46 - 161.1196 ≈ 219.7, and blue is
        // 138.5177 * ln 36 - 305.0448 ≈ 191.3.
        temperature = temperature <= 6500 ? temperature : 6500;
        temperature = temperature < 2700 ? 2700 : temperature;
        temperature /= 100;
        double red, green, blue;
        if (temperature <= 66) {
            red = 233;
            green = 99.4708025861 * Math.log(temperature) - 161.1195681661;
            if (temperature <= 19)
                blue = 0;
            else
                blue = 138.5177312231 * Math.log(temperature - 10.0) - 305.0447927307;
        } else {
            red = 329.698727446 * Math.pow(temperature - 60, -0.1332047592);
            green = 288.1221695283 * Math.pow(temperature - 60, -0.0755148492);
            blue = 255;
        }
        // Non-positive channels are raised to 1; the values are neither capped at 255 nor rounded.
        green = green <= 0 ? 1 : green;
        blue = blue <= 0 ? 1 : blue;
        red = red <= 0 ? 1 : red;
        rgb[0] = red;
        rgb[1] = green;
        rgb[2] = blue;
        return rgb;
    }
}
