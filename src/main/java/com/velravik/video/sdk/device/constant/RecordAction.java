/*
 * Playback actions for recordings, coded 1 for PAUSE and 2 for PLAY, converted both ways by getNum
 * and getRecordAction.
 */
package com.velravik.video.sdk.device.constant;

/**
 * 录像动作
 */
public enum RecordAction {

    PAUSE(1),
    PLAY(2);

    private int num;

    RecordAction(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获取录像动作
     *
     * @param num 录像动作值
     * @return 录像动作值 null 无效值
     */
    public static RecordAction getRecordAction(int num) {
        if (num == PAUSE.num)
            return PAUSE;
        if (num == PLAY.num)
            return PLAY;

        // Zero, or any code other than 1 or 2, returns null.
        return null;
    }
}
