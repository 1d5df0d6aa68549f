/*
 * Converts ImpactLevel constants to and from integer codes, HIGH as 1, MIDDLE as 2 and LOW as 3.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum ImpactLevel {

    HIGH(1), MIDDLE(2), LOW(3);

    private int level;

    ImpactLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns null, not an exception, for any code outside 1 to 3.
     */
    public static ImpactLevel getImpactLevel(int level) {
        if (HIGH.level == level) {
            return HIGH;
        } else if (MIDDLE.level == level) {
            return MIDDLE;
        } else if (LOW.level == level) {
            return LOW;
        } else {
            return null;
        }
    }
}
