/*
 * Packs and unpacks air-conditioner state held as bit fields in two int words, value1 and value2.
 * value1 carries the mode in bits 0-2, on/off in bit 3, a wind code in bits 4-6 and a polling bit
 * in bit 7. value2 carries a set-temperature code in bits 0-4, flags in bits 5, 6 and 7, and a
 * temperature in bits 8-15. The from/form readers shift and mask these fields, while each set
 * writer takes the current word and changes only one field's bits through do1 and do0. Those two
 * number bits from 1, so position n touches bit n-1.
 */
package com.zenlavex.homemate.util;

public class ByteUtil {

    /**
     * 通过value1获取模式，开关状态，风力等信息，用于空调
     *
     * @param value1
     * @return int[]-----[0]模式；[1]开关状态，0关 1开；[2]风力等级，[3]轮询状态
     */
    public static int[] fromValue1getInfos(int value1) {
        int[] info = new int[4];
        int mode = value1 & 0x07;
        int onOffStatus = fromValue1getOnOffStatus(value1);
        // info[2] is the raw three-bit wind code 0-7, not the 5-11 level that
        // fromValue1getWindLevel maps it to. For example, value1 0x3A gives mode 2, on 1, wind
        // code 3 and polling 0.
        int windLevel = (value1 >>> 4) & 0x07;
        // The unsigned shift and mask keep only bit 7, so even a negative value1 yields 0 or 1.
        int timeStatus = (value1 >>> 7) & 0x01;
        info[0] = mode;
        info[1] = onOffStatus;
        info[2] = windLevel;
        info[3] = timeStatus;
        return info;
    }

    /**
     * 通过value2获取设置温度，温度，管理员密码？，风速等信息，用于空调
     *
     * @param value2
     * @return int[]-----[0]温度 [1]管理员密码 [2]强制高风 [3]指示灯 [4]设置温度
     */
    public static int[] formValue2getInfos(int value2) {
        int[] info = new int[5];
        // This is the raw five-bit code 0-31, without the range check that
        // formValue2getSetTemperature applies, so codes 22-31 pass through here unchanged.
        int setTemperature = value2 & 0x1F;
        // Bits 5, 6 and 7 are single flags; bit 7 is the same bit that fromValue2getLockStatus
        // reads and setLockStatusToValue2 writes.
        int adminPwd = (value2 >> 7) & 0x01;
        int highTemp = (value2 >> 6) & 0x01;
        // For example, value2 0x1A85 gives temperature 0x1A = 26, adminPwd 1 (bit 7 of 0x85),
        // highTemp 0, lightStatus 0 and setTemperature 0x85 & 0x1F = 5.
        int temperature = formValue2getTemperature(value2);
        int lightStatus = (value2 >> 5) & 0x01;
        info[0] = temperature;
        info[1] = adminPwd;
        info[2] = highTemp;
        info[3] = lightStatus;
        info[4] = setTemperature;
        return info;
    }

    public static void formValue3getInfo(int value3) {

    }

    /**
     * 通过value2获取设置温度，用于空调
     *
     * @param value2
     * @return 设置温度，超出范围时为0
     */
    public static int formValue2getSetTemperature(int value2) {
        int windLevel = value2 & 0x1F;
        // Codes 0-21 are the ones setTemperatureToValue2 can write; codes 22-31 are returned as 0,
        // the same as code 0.
        if (windLevel >= 22 || windLevel < 0) {
            windLevel = 0;
        }
        return windLevel;
    }

    /**
     * 通过value2获取温度，用于空调
     *
     * @param value2
     * @return 温度
     */
    public static int formValue2getTemperature(int value2) {
        // The mask after the shift keeps bits 8-15 as 0-255 whatever the upper bits hold; for
        // example, 0x1A05 gives 26.
        return (value2 >> 8) & 0xFF;
    }

    public static int setValue4(int value4) {
        return value4;
    }

    public static int setValue3(int value3) {
        return value3;
    }

    public void formValue4getInfo(int value4) {
    }

    /**
     * 从value1获取风力等级，用于空调
     *
     * @param value1
     * @return 风力等级 5-11
     */
    public static int fromValue1getWindLevel(int value1) {
        int windLevel = 7;
        // Bits 4-6 are read as a code. Codes 0-6 map to levels 5-11 in the non-linear order below,
        // and code 7 falls through to the default of 5. For example, value1 0x30 is code 3, which
        // gives level 8.
        switch ((value1 >>> 4) & 0x07) {
            case 0:
                //二级风
                windLevel = 5;
                break;
            case 1:
                //一级风
                windLevel = 6;
                break;
            case 2:
                //自动风
                windLevel = 7;
                break;
            case 3:
                //三级风
                windLevel = 8;
                break;
            case 4:
                //四级风
                windLevel = 9;
                break;
            case 5:
                //五级风
                windLevel = 10;
                break;
            case 6:
                //超强风
                windLevel = 11;
                break;
            default:
                windLevel = 5;
                break;
        }
        return windLevel;
    }

    /**
     * 从value1中获取开关状态
     *
     * @param value1
     * @return 0 关 ，1 开
     */
    public static int fromValue1getOnOffStatus(int value1) {
        // For example, 0x08 gives 1 and 0x07 gives 0.
        int status = (value1 >>> 3) & 0x1;
        return status == 0 ? 0 : 1;
    }

    /**
     * 从value1获取模式
     *
     * @param value1
     * @return
     */
    public static int fromValue1getModel(int value1) {
        int model = 0;
        int value = value1;
        // Codes 5-7 match no case, so model stays 0 and those codes read the same as "not
        // enabled".
        switch (value & 0x07) {
            case 0:
                //不启用
                model = 0;
                break;
            case 1:
                //制热
                model = 1;
                break;
            case 2:
                //制冷
                model = 2;
                break;
            case 3:
                //送风
                model = 3;
                break;
            case 4:
                //除湿
                model = 4;
                break;

        }
        return model;
    }

    /**
     * 获得状态，用于空调 0：开 1：关
     *
     * @param value2
     * @return 0 开，1 关
     */
    public static int fromValue2getLockStatus(int value2) {
        // Bit 7 is returned as it is; formValue2getInfos reports the same bit as adminPwd.
        int lockStatus = (value2 >> 7) & 0x1;
        return lockStatus == 0 ? 0 : 1;
    }

    /**
     * 设置开关状态，用于空调 0：关 1：开
     *
     * @param value1
     * @param status 0 关 1 开
     * @return value1
     */
    public static int setOnOffStatusToValue1(int value1, int status) {
        int value = value1;
        // Position 4 is bit 3, the bit fromValue1getOnOffStatus reads. A status of 1 sets it and
        // any other value clears it; clearing through do0 also clears bit 31.
        value = status == 1 ? do1(value, 4) : do0(value, 4);
        return value;
    }

    /**
     * 设置模式，用于空调
     *
     * @param value1
     * @param model  0不启用，1制热，2制冷，3送风，4除湿
     * @return value1
     */
    public static int setModelToValue1(int value1, int model) {
        int value = value1;
        // Positions 1-3 are bits 0-2, and each case writes the model number in binary so that
        // fromValue1getModel returns it again. For example, model 3 sets bits 0 and 1. Models
        // outside 0-4 leave value1 unchanged.
        switch (model) {
            case 0:
                //不启用
                value = do0(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                break;
            case 1:
                //制热
                value = do1(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                break;
            case 2:
                //制冷
                value = do0(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                break;
            case 3:
                //送风
                value = do1(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                break;
            case 4:
                //除湿
                value = do0(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                break;

        }
        return value;
    }

    /**
     * 通过风力等级设置指令value1
     */
    public static int setWindLevelToValue1(int value1, int windLevel) {
        int value = value1;
        // Positions 5-7 are bits 4-6, and each case writes the inverse of fromValue1getWindLevel's
        // mapping. For example, level 8 sets bits 4 and 5, giving code 3, which reads back as 8.
        // Levels outside 5-11 leave value1 unchanged.
        switch (windLevel) {
            case 5:
                //二级风
                value = do0(value, 5);
                value = do0(value, 6);
                value = do0(value, 7);
                break;
            case 6:
                //一级风
                value = do1(value, 5);
                value = do0(value, 6);
                value = do0(value, 7);
                break;
            case 7:
                //自动风
                value = do0(value, 5);
                value = do1(value, 6);
                value = do0(value, 7);
                break;
            case 8:
                //三级风
                value = do1(value, 5);
                value = do1(value, 6);
                value = do0(value, 7);
                break;
            case 9:
                // 四级风
                value = do0(value, 5);
                value = do0(value, 6);
                value = do1(value, 7);
                break;
            case 10:
                //五级风
                value = do1(value, 5);
                value = do0(value, 6);
                value = do1(value, 7);
                break;
            case 11:
                //超强风
                value = do0(value, 5);
                value = do1(value, 6);
                value = do1(value, 7);
                break;
        }
        return value;
    }

    /**
     * 设置温度上限锁
     *
     * @return
     */
    public static int setTemperatureToValue2(int value2, int selectTemperature) {
        int value = value2;
        // Positions 1-5 are bits 0-4, and each case writes selectTemperature in binary. So for
        // codes 0-21 the result is value2 with its low five bits replaced by the code; for
        // example, code 17 sets bits 0 and 4 (17 = 10001). These codes stop at 21, matching the
        // cutoff at 22 in formValue2getSetTemperature. Other codes leave value2 unchanged, and the
        // do0 calls here also clear bit 31.
        switch (selectTemperature) {
            case 0:
                //0
                value = do0(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 1:
                //18
                value = do1(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 2:
                //19
                value = do0(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 3:
                //20
                value = do1(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 4:
                //21
                value = do0(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 5:
                //22
                value = do1(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 6:
                //23
                value = do0(value, 1);
                value = do1(value, 2);
                value = do1(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 7:
                //24
                value = do1(value, 1);
                value = do1(value, 2);
                value = do1(value, 3);
                value = do0(value, 4);
                value = do0(value, 5);
                break;
            case 8:
                //25
                value = do0(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 9:
                //26
                value = do1(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 10:
                //27
                value = do0(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 11:
                //28
                value = do1(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 12:
                //29
                value = do0(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 13:
                //30
                value = do1(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 14:
                //31
                value = do0(value, 1);
                value = do1(value, 2);
                value = do1(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 15:
                //32
                value = do1(value, 1);
                value = do1(value, 2);
                value = do1(value, 3);
                value = do1(value, 4);
                value = do0(value, 5);
                break;
            case 16:
                //10
                value = do0(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do1(value, 5);
                break;
            case 17:
                //11
                value = do1(value, 1);
                value = do0(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do1(value, 5);
                break;
            case 18:
                //12
                value = do0(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do1(value, 5);
                break;
            case 19:
                //13
                value = do1(value, 1);
                value = do1(value, 2);
                value = do0(value, 3);
                value = do0(value, 4);
                value = do1(value, 5);
                break;
            case 20:
                //14
                value = do0(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                value = do0(value, 4);
                value = do1(value, 5);
                break;
            case 21:
                //15
                value = do1(value, 1);
                value = do0(value, 2);
                value = do1(value, 3);
                value = do0(value, 4);
                value = do1(value, 5);
                break;
        }
        return value;
    }

    /**
     * 设置锁
     *
     * @param value2
     * @param lockStatus
     * @return
     */
    public static int setLockStatusToValue2(int value2, int lockStatus) {
        int value = value2;
        // Position 8 is bit 7; a lockStatus of 1 sets it and any other value clears it.
        value = lockStatus == 1 ? do1(value, 8) : do0(value, 8);
        return value;
    }

    /**
     * 清空第几位
     *
     * @param value
     * @param position
     * @return
     */
    public static int do0(int value, int position) {
        // The mask starts with bit 31 already clear, so besides the requested bit each call also
        // clears bit 31 of value. Positions are 1-based: position 1 clears bit 0.
        int mask = 0x7FFFFFFF;
        position--;
        // For example, do0(0x0F, 2) builds the mask 0x7FFFFFFD and returns 0x0D.
        mask ^= (1 << position);
        value &= mask;
        return value;
    }

    /**
     * 设置第几位
     *
     * @param value
     * @param position
     * @return
     */
    public static int do1(int value, int position) {
        // Positions are 1-based like do0, but there is no mask, so bit 31 is kept; for example,
        // do1(0, 4) gives 8.
        position--;
        value |= (1 << position);
        return value;
    }
}
