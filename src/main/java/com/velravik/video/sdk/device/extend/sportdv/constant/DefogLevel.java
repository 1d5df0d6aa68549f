/*
 * Converts DefogLevel constants to and from integer codes, HIGH as 1, MIDDLE as 2 and LOW as 3.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum DefogLevel {
    HIGH(1), MIDDLE(2), LOW(3);

    private int level;
    DefogLevel(int level){
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Unknown codes, including 0, return null rather than throwing, so callers must check the
     * result.
     */
    public static DefogLevel getDefogLevel(int level){
        if (HIGH.level == level){
            return HIGH;
        }else if (MIDDLE.level == level){
            return MIDDLE;
        }else if (LOW.level == level){
            return LOW;
        }else{
            return null;
        }
    }
}
