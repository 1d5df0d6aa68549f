package com.velravik.video.sdk.platform.device.TimeTask;

public enum Week {

    /**
     * Numbers run Monday = 1 to Saturday = 6 with Sunday = 7, so enum order (Sunday first) does
     * not match num order.
     */
    SUNDAY(0x07), MONDAY(0x01), TUESDAY(0x02), WEDNESDAY(0x03), THURSDAY(0x04), FRIDAY(0x05), SATURDAY(0x06);

    private int num;

    Week(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Returns null for any num outside 1..7, including 0.
     */
    public static Week getDayOfWeek(int num) {
        if (SUNDAY.num == num) return SUNDAY;
        if (MONDAY.num == num) return MONDAY;
        if (TUESDAY.num == num) return TUESDAY;
        if (WEDNESDAY.num == num) return WEDNESDAY;
        if (THURSDAY.num == num) return THURSDAY;
        if (FRIDAY.num == num) return FRIDAY;
        if (SATURDAY.num == num) return SATURDAY;
        return null;
    }

    /**
     * A week byte has the day with num n at bit n; bit 0 is no day. Gives the day at bit index
     * when that bit is set, else null.
     */
    public static Week getType(int index, int bit) {
        return bit == 1 ? getDayOfWeek(index) : null;
    }

}
