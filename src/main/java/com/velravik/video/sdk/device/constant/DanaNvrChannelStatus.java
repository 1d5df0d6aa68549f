/*
 * Maps NVR channel status codes 1 to 4 to enum constants and back: getNum gives a constant's code,
 * and getDanaNvrChannelStatus reverses it.
 */
package com.velravik.video.sdk.device.constant;

public enum DanaNvrChannelStatus {

    OFFLINE(1),
    UNCONNECT(2),
    CONNECTED(3),
    RECORD(4);

    private int num;

    DanaNvrChannelStatus(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * Compares num with each constant's code in turn; a value outside 1..4, such as 0, returns
     * null, so callers must check the result.
     */
    public static DanaNvrChannelStatus getDanaNvrChannelStatus(int num) {
        if (num == OFFLINE.num)
            return OFFLINE;
        if (num == UNCONNECT.num)
            return UNCONNECT;
        if (num == CONNECTED.num)
            return CONNECTED;
        if (num == RECORD.num)
            return RECORD;

        return null;
    }
}
