/*
 * Four camera image orientations coded 0 to 3; getNum gives a constant's code and getOrientation
 * maps a code back.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 摄像头方向
 */
public enum Orientation {

    UPRIGHT(0),     //正立
    HORIZONTAL(1),  //水平翻转
    VERTICAL(2),    //垂直翻转
    TURN180(3);     //翻转180度

    private int num;

    Orientation(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    public static Orientation getOrientation(int num) {
        if (num == UPRIGHT.num)
            return UPRIGHT;
        if (num == HORIZONTAL.num)
            return HORIZONTAL;
        if (num == VERTICAL.num)
            return VERTICAL;
        if (num == TURN180.num)
            return TURN180;

        // Values outside 0..3 produce null.
        return null;
    }
}
