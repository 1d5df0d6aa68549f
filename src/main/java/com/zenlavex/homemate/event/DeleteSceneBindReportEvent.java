/*
 * Reports a scene-bind deletion with two lists: the ids that were removed and BindFail entries for
 * those that were not. Both lists are kept by reference as passed, without a null check, so a
 * caller that later changes a list changes the event too.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

public class DeleteSceneBindReportEvent extends BaseEvent {
    private String uid;

    private List<String> sceneBindIds;

    private List<BindFail> failBinds;

    public DeleteSceneBindReportEvent(String uid, int cmd, int serial,
                                      int result, List<String> sceneBindIds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.sceneBindIds = sceneBindIds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<String> getSceneBindIds() {
        return sceneBindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    /**
     * Writes the uid, then each list through its own toString, then appends the base class's text.
     */
    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", sceneBindIds=" + sceneBindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
