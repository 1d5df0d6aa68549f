/*
 * Reports the result of deleting a scene, carrying the uid and scene number next to the base
 * command, serial and result.
 */
package com.zenlavex.homemate.event;

public class DeleteSceneEvent extends BaseEvent {
    private String uid;
    private String sceneNo;

    public DeleteSceneEvent(String uid, String sceneNo, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.sceneNo = sceneNo;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    /**
     * Prints the uid and scene number, then appends the base class's text.
     */
    @Override
    public String toString() {
        return "DeleteSceneEvent{" +
                "uid='" + uid + '\'' +
                ", sceneNo=" + sceneNo +
                "} " + super.toString();
    }
}
