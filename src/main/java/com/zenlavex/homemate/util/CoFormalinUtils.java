/*
 * Turns CO and formaldehyde (HCHO) readings into display text and colors, and converts light
 * brightness percentages. getRecodeByType clamps and scales sensor readings and hands them to
 * getLevel, which picks a localized level string from fixed thresholds. getColorByValue blends a
 * color across the same thresholds, and deleteEndZero trims a decimal string to at most two
 * places. getBrightness turns percentages into codes that getLightAlpha maps to alpha values.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.Color;

import java.math.BigDecimal;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.common.ViHomeProApp;

/**
 * Description:CO、甲醛转换工具类
 */
public class CoFormalinUtils {
    /**
     * Read once when the class loads; getLevel resolves all of its level strings through this
     * context.
     */
    private static Context context = ViHomeProApp.getContext();

    /**
     * 删除数据尾部的0
     *
     * @param data String
     */
    public static String deleteEndZero(String data) {
        // Text without a dot, such as "12", comes back unchanged; text with a dot must parse as a
        // float.
        if (!data.contains(".")) {
            //没有带小数位，直接返回原数据
            return data;
        }
        int index = data.indexOf(".");
        //将数据转成float
        float floatData = Float.parseFloat(data);
        String dataCompare = "";
        //加0.005用于四舍五入
        if (floatData > 0.001) {
            dataCompare += floatData + 0.005f;
        } else {
            dataCompare += new BigDecimal(Float.toString(floatData)).toPlainString();
        }
        //如果data的小数位数大于2位，则截取两位
        if (data.length() - index > 3) {
            data = dataCompare.substring(0, index + 3);
        }
        //删除最后的0
        while (data.endsWith("0")) {
            data = data.substring(0, data.length() - 1);
        }
        if (data.endsWith(".")) {
            data = data.substring(0, data.length() - 1);
        }
        return data;
    }
    /**
     * Type 1 gives the CO level. Type 2 gives the HCHO level plus temperature and humidity. A null
     * sensor or any other type gives "". Example for type 2: HCHO 6 becomes 0.06, which is level
     * 2. Temperature 235 tenths becomes 23.5, which rounds to 24℃.
     */
    public static String getRecodeByType(int type, SensorData sensorData) {
        if (sensorData != null) {
            if (type == 1) {
                // Negative readings are clamped to 0. The CO value goes to getLevel unscaled,
                // while the HCHO value below is divided by 100 first.
                int co = sensorData.getCoConcentration() < 0 ? 0 : sensorData.getCoConcentration();
                return CoFormalinUtils.getLevel(1, co) + "";
            }else  if (type==2) {
                int formalin = sensorData.getHchoConcentration() < 0 ? 0 : sensorData.getHchoConcentration();
                String formalinValue = CoFormalinUtils.getLevel(2, formalin / 100f);
                int temperature = Math.round(sensorData.getTemperature() / 10f);
                // Humidity is appended exactly as stored, with no scaling or rounding.
                return formalinValue + ' ' + (temperature) + "℃ " + sensorData.getHumidity() + "%";
            }
        }
        return "";
    }

    /**
     * 根据传过来的值获取当前的等级
     *
     * @param type  1:CO 2:HCHO
     * @param value
     * @return
     */
    public static String getLevel(int type, double value) {
        // Negative values count as 0 and get the lowest level. Example: CO 45 falls in [30, 50)
        // and gives co_levle2; HCHO 0.1 falls in [0.08, 0.12) and gives formalin_levle3_short.
        if (value < 0) {
            value = 0;
        }
        if (type == 1) {
            //CO
            if (value >= 0 && value < 30) {
                return context.getString(R.string.co_levle1);
            } else if (value >= 30 && value < 50) {
                return context.getString(R.string.co_levle2);
            } else if (value >= 50 && value < 100) {
                return context.getString(R.string.co_levle3);
            } else if (value >= 100) {
                return context.getString(R.string.co_levle4);
            }
        } else if (type == 2) {
            //HCHO
            if (value >= 0 && value < 0.04f) {
                return context.getString(R.string.formalin_levle1_short);
            } else if (value >= 0.04f && value < 0.08f) {
                return context.getString(R.string.formalin_levle2_short);
            } else if (value >= 0.08f && value < 0.12f) {
                return context.getString(R.string.formalin_levle3_short);
            } else if (value >= 0.12f) {
                return context.getString(R.string.formalin_levle4_short);
            }
        }
        // Any type other than 1 or 2 gives "".
        return "";
    }
    /**
     * 根据值获取渐变色
     *
     * @param type  1:CO 2:HCHO
     * @param value
     * @return
     */
    public static int getColorByValue(int type, float value) {
        //0-30 greenBegin greenEnd
        //30-50 greenEnd yellowEnd
        //50-100 yellowEnd redBegin
        //100-1000 redBegin redEnd
        float begin = 0;
        // These are the CO stops for type 1. Every other type switches to the HCHO stops 0, 0.04,
        // 0.08, 0.12 and 1.
        float greenBegin = 0;
        float greenEnd = 30;
        float yellowEnd = 50;
        float redBegin = 100;
        float redEnd = 1000;
        if (type != 1) {
            greenEnd = 0.04f;
            yellowEnd = 0.08f;
            redBegin = 0.12f;
            redEnd = 1f;
        }
        if (value < 0) {
            value = 0;
        }
        int fromColor;
        int toColor;
        float fraction = 1f;
        // Each band blends linearly between its two colors by the value's share of the band.
        // Example: CO 40 lies in [30, 50), so the fraction is (40 - 30) / 20 = 0.5, halfway
        // between that band's two colors.
        if (value >= begin && value < greenEnd) {
            //greenBegin  green
            fraction = (value - begin) / (greenEnd - greenBegin);
            fromColor = Color.parseColor("#48bb44");
            toColor = Color.parseColor("#7ec241");
        } else if (value >= greenEnd && value < yellowEnd) {
            //green yellow
            fraction = (value - greenEnd) / (yellowEnd - greenEnd);
            fromColor = Color.parseColor("#7ec241");
            toColor = Color.parseColor("#fea83a");
        } else if (value >= yellowEnd && value < redBegin) {
            //yellow  red
            fraction = (value - yellowEnd) / (redBegin - yellowEnd);
            fromColor = Color.parseColor("#fea83a");
            toColor = Color.parseColor("#f55e49");
        } else if (value >= redBegin && value < redEnd) {
            //red  red
            fraction = (value - redBegin) / (redEnd - redBegin);
            fromColor = Color.parseColor("#f55e49");
            toColor = Color.parseColor("#d22a04");
        } else {
            //value>=redEnd
            fromColor = Color.parseColor("#d22a04");
            toColor = Color.parseColor("#d22a04");
        }
        int fr = Color.red(fromColor);
        int fb = Color.blue(fromColor);
        int fg = Color.green(fromColor);

        int tr = Color.red(toColor);
        int tg = Color.green(toColor);
        int tb = Color.blue(toColor);
        // Each channel is interpolated on its own. Adding 0.5 before the int cast rounds to
        // nearest, because a blended channel is never negative. Alpha is fixed at 255.
        return Color.argb(255, (int) (fr + ((tr - fr) * fraction + 0.5)), (int) (fg + ((tg - fg) * fraction + 0.5)), (int) (fb + ((tb - fb) * fraction + 0.5)));
    }
    /**
     * Maps 10 to 100 in steps of 10 onto codes 0 to 15: steps of 1 up to 50, steps of 2 after
     * that, and 15 at the end. Any other value, such as 55, gives 15.
     */
    public static int getBrightness(int value) {
        int brightness;
        switch (value) {
            case 10:
                brightness = 0;
                break;
            case 20:
                brightness = 1;
                break;
            case 30:
                brightness = 2;
                break;
            case 40:
                brightness = 3;
                break;
            case 50:
                brightness = 4;
                break;
            case 60:
                brightness = 6;
                break;
            case 70:
                brightness = 8;
                break;
            case 80:
                brightness = 10;
                break;
            case 90:
                brightness = 12;
                break;
            case 100:
                brightness = 15;
                break;
            default:
                brightness = 15;
        }
        return brightness;
    }
    public static float getLightAlpha(int brightness) {
        // Starts at 1, so codes outside the switch, such as 5, stay fully opaque. This pairs with
        // getBrightness: 60 gives code 6, and code 6 gives 0.6.
        float falpha = 1;
        switch (brightness) {
            case 0:
                falpha = 0.1f;
                break;
            case 1:
                falpha = 0.2f;
                break;
            case 2:
                falpha = 0.3f;
                break;
            case 3:
                falpha = 0.4f;
                break;
            case 4:
                falpha = 0.5f;
                break;
            case 6:
                falpha = 0.6f;
                break;
            case 8:
                falpha = 0.7f;
                break;
            case 10:
                falpha = 0.8f;
                break;
            case 12:
                falpha = 0.9f;
                break;
            case 15:
                falpha = 1;
                break;
        }
        return falpha;
    }
}
