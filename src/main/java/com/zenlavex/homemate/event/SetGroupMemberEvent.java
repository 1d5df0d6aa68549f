package com.zenlavex.homemate.event;

/**
 * 设置（添加or删除）组成员事件
 */
public class SetGroupMemberEvent extends BaseEvent {
    /**
     * 用户Id
     */
    private String uid;

    /**
     * Instantiates a new Set group member event.
     *
     * @param uid    the uid
     * @param cmd    the cmd
     * @param serial the serial
     * @param result the result
     */
    public SetGroupMemberEvent(String uid, int cmd, int serial, int result) {
        // Reply to adding or removing group members. uid is kept locally, not passed to super, and
        // getUid returns it.
        super(cmd, serial, result);
        this.uid = uid;
    }

    /**
     * Gets uid.
     *
     * @return the uid
     */
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "SetGroupMemberEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
