package com.zenlavex.homemate.util;

import java.math.BigDecimal;

public class MathUtil {


    /**
     * 四舍五入：先除以100.0f，再返回四舍五入后的整数
     *
     * @param data 放大100倍后的值，例如 23.488 传入 2348
     */
    public static int getRoundData(int data) {
        // Float.toString gives the shortest decimal for the float, so BigDecimal sees "23.48"
        // rather than its binary expansion. With HALF_UP, 2348 gives 23, 2350 gives 24 and -2350
        // gives -24.
        float dataFloat = (float) data / 100.0f;
        BigDecimal bigDecimal = new BigDecimal(Float.toString(dataFloat));
        BigDecimal bigDecimalResult = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimalResult.intValue();
    }

    /**
     * 四舍五入：返回四舍五入后的整数
     *
     * @param data
     */
    public static int getRoundData(String data) {
        // A null string throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        float dataFloat = Float.parseFloat(data);
        BigDecimal bigDecimal = new BigDecimal(Float.toString(dataFloat));
        BigDecimal bigDecimalResult = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimalResult.intValue();
    }

    /**
     * 四舍五入：返回四舍五入后的整数
     *
     * @param data
     */
    public static int getRoundData(float data) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(data));
        BigDecimal bigDecimalResult = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimalResult.intValue();
    }

    /**
     * 四舍五入：返回保留两位小数的float，出错时返回0
     *
     * @param data
     */
    public static float getRoundDataFloat(float data) {
        float result = 0.f;
        try {
            // Float.toString gives the shortest decimal for the float, as in the paths above,
            // so a value written as an exact half rounds up. NaN or infinity
            // throws inside the try, and the method then returns 0.
            BigDecimal bigDecimal = new BigDecimal(Float.toString(data));
            BigDecimal bigDecimalResult = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            result = bigDecimalResult.floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 摄氏度转华氏度. 公式℉=℃×1.8+32
     */
    public static int geFahrenheitData(int data) {
        // Example: 25 gives 77.0, which rounds to 77. 37 gives 98.6, which rounds to 99.
        return getRoundData((float) ((double)data * 1.8 + 32.0));
    }

    /**
     * 华氏度转摄氏度. 公式C=(℉-32)/1.8
     */
    public static int getCelsiusData(int data) {
        // Example: 100 gives 37.77…, which rounds to 38. -40 stays -40.
        return getRoundData((float) ((double)(data - 32)/1.8));
    }
}
