package com.velravik.video.sdk.device.constant;

/**
 * 录像列表取得类型, 用于指方可方向, 即上一部分(前一部分)或是下一部分(还一时间段)
 */
public enum RecordListGetType {

    NEXT(1),    //下一部分(还一时间段)
    PREV(2);    //上一部分(前一部分)

    private int num;

    RecordListGetType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取录像列表取得类型
     *
     * @param num 录像列表取得类型值
     * @return 录像列表取得类型值 null 无效值
     */
    public static RecordListGetType getRecordListGetType(int num) {
        // NEXT is 1 and PREV is 2; other values return null, so direction must be checked.
        if (num == NEXT.num)
            return NEXT;
        if (num == PREV.num)
            return PREV;

        return null;
    }
}
