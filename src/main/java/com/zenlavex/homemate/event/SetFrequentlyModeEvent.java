package com.zenlavex.homemate.event;

/**
 * 设置、删除常用模式事件
 */
public class SetFrequentlyModeEvent extends BaseEvent {
    /**
     * 用户Id
     */
    private String uid;
    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * Instantiates a new Set frequently mode event.
     *
     * @param uid    the uid
     * @param cmd    the cmd
     * @param serial the serial
     * @param result the result
     */
    public SetFrequentlyModeEvent(String uid, int cmd, int serial, int result, long updateTime) {
        // uid is not passed to super; getUid returns the local copy. updateTime is kept as a long,
        // exactly as passed.
        super(cmd, serial, result);
        this.uid = uid;
        this.updateTime = updateTime;
    }


    @Override
    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
