/*
 * Pan-tilt commands coded 100 to 104, with STOP at 100 and the four directions after it; getNum
 * supplies the code and getPTZ reverses it.
 */
package com.velravik.video.sdk.device.constant;

public enum PTZ {

    STOP(100),
    MOVE_UP(101),
    MOVE_DOWN(102),
    MOVE_LEFT(103),
    MOVE_RIGHT(104);

    private int num;

    PTZ(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获取ptz操作类型
     *
     * @param num ptz操作类型的值(可用getNum获取)
     * @return ptz操作类型 null 无效值
     */
    public static PTZ getPTZ(int num) {
        if (STOP.num == num)
            return STOP;
        if (MOVE_UP.num == num)
            return MOVE_UP;
        if (MOVE_DOWN.num == num)
            return MOVE_DOWN;
        if (MOVE_LEFT.num == num)
            return MOVE_LEFT;
        if (MOVE_RIGHT.num == num)
            return MOVE_RIGHT;

        // Codes outside 100..104, such as 105, return null.
        return null;
    }
}
