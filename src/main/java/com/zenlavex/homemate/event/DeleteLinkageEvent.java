/*
 * Reports the result of deleting a linkage, pairing the base command, serial and result with the
 * uid and linkage id.
 */
package com.zenlavex.homemate.event;

public class DeleteLinkageEvent extends BaseEvent {
    private String uid;
    private String linkageId;

    public DeleteLinkageEvent(String uid, String linkageId, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.linkageId = linkageId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getLinkageId() {
        return linkageId;
    }

    /**
     * Prints its own uid and linkage id, then appends the base class's text.
     */
    @Override
    public String toString() {
        return "DeleteLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", linkageId=" + linkageId +
                "} " + super.toString();
    }
}
