package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * Scene bind reply, with successful binds and failed binds kept in separate lists.
 */
public class SceneBindReportEvent extends BaseEvent {
    /**
     * 用户Id
     */
    private String uid;
    /**
     * 绑定成功的设备组列表
     */
    private List<SceneBind> successSceneBinds;
    /**
     * 绑定失败的设备组列表
     */
    private List<BindFail> failBinds;

    /**
     * Instantiates a new Scene bind report event.
     *
     * @param uid               the uid
     * @param cmd               the cmd
     * @param serial            the serial
     * @param result            the result
     * @param successSceneBinds the success scene binds
     * @param failBinds         the fail binds
     */
    public SceneBindReportEvent(String uid, int cmd, int serial, int result, List<SceneBind> successSceneBinds, List<BindFail> failBinds) {
        // uid is kept locally, not passed to super, and getUid returns it. Both lists are stored
        // as passed, not copied.
        super(cmd, serial, result);
        this.uid = uid;
        this.successSceneBinds = successSceneBinds;
        this.failBinds = failBinds;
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

    /**
     * Gets success scene binds.
     *
     * @return the success scene binds
     */
    public List<SceneBind> getSuccessSceneBinds() {
        return successSceneBinds;
    }

    /**
     * Gets fail binds.
     *
     * @return the fail binds
     */
    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        // Appends super.toString() after the lists, so the base fields are printed too.
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successSceneBinds=" + successSceneBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
