/*
 * Groups air-conditioner command values as string constants in nested classes: the power state is
 * one character, while run mode and inner fan speed are three-character codes of 0s and 1s. These
 * values are compared as strings, so each one must stay unique within its group.
 */
package com.zenlavex.homemate.core.accmd;

public class AcConstant {

    /**
     * 电源状态
     */
    public static class Power {

        /**
         * 关
         */
        public static final String OFF = "0";
        /**
         * 开
         */
        public static final String ON = "1";
    }

    /**
     * Run-mode codes. They are compared as text, so "001" and "1" are different values.
     */
    public static class RunMode {

        public static final String AUTO = "000";
        public static final String COLD = "001";
        public static final String DRY = "010";
        public static final String WIND = "011";

        /**
         * 暖风模式
         */
        public static final String HOT = "100";
    }

    /**
     * Inner fan speed codes. They run from AUTO "000" up to HIGH "101", and NONE "110" comes after
     * them.
     */
    public static class InnerWind {

        /**
         * 自动
         */
        public static final String AUTO = "000";
        /**
         * 低
         */
        public static final String LOW = "001";
        /**
         * 中低
         */
        public static final String MIDDLE_LOW = "010";
        /**
         * 中
         */
        public static final String MIDDLE = "011";
        /**
         * 中高
         */
        public static final String MIDDLE_HIGH = "100";
        /**
         * 高
         */
        public static final String HIGH = "101";
        /**
         * 无风
         */
        public static final String NONE = "110";
    }
}
