/*
 * Report of remote-binding results, splitting the outcome into the bindings that succeeded and
 * those that failed, plus the uid they concern.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class RemoteBindReportEvent extends BaseEvent {
    private String uid;//用户id.
    private List<RemoteBind> successBinds;//绑定关系列表
    private List<BindFail> failBinds;//失败的绑定关系

    /**
     * Both lists are kept as the same references the caller passes. Neither is copied or checked
     * for null, so a getter may return null.
     */
    public RemoteBindReportEvent(String uid, int cmd, int errorCode, int index, List<RemoteBind> successBinds, List<BindFail> failBinds) {
        super(cmd, errorCode, index);
        this.uid = uid;
        this.successBinds = successBinds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<RemoteBind> getSuccessBinds() {
        return successBinds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and the base class text follows.
        return "RemoteBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successBinds=" + successBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
