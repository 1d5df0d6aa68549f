/*
 * Pairs each NVR channel type with an int code; the codes are not in declaration order, so
 * ordinal() cannot stand in for getNum.
 */
package com.velravik.video.sdk.device.constant;

public enum DanaNvrChannelType {

    ALL(0),
    ADD(4),
    ADD_AUTO(1),
    ADD_USER(2),
    DEL_USER(3);

    private int num;

    DanaNvrChannelType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    public static DanaNvrChannelType getDanaNvrChannelType(int num) {
        if (num == ALL.num)
            return ALL;
        if (num == ADD.num)
            return ADD;
        if (num == ADD_AUTO.num)
            return ADD_AUTO;
        if (num == ADD_USER.num)
            return ADD_USER;
        if (num == DEL_USER.num)
            return DEL_USER;

        // Unknown codes fall back to ALL rather than null, so getDanaNvrChannelType(9) returns
        // ALL, the same as a code of 0.
        return ALL;
    }
}
