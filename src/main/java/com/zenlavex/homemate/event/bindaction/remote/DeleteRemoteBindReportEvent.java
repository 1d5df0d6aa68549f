/*
 * Report of a remote-binding delete, carrying the uid, the bind IDs handled and the bindings that
 * failed. All three are stored as the references passed to the constructor. The getters return
 * those same list objects, so changes one holder makes are seen by every other holder.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 删除遥控器绑定关系的结果报告
 */
public class DeleteRemoteBindReportEvent extends BaseEvent {
    private String uid;//用户id
    private List<String> bindIds;//绑定id
    private List<BindFail> failBinds;//失败的绑定关系

    public DeleteRemoteBindReportEvent(String uid, int cmd, int errorCode, int progress, List<String> bindIds, List<BindFail> failBinds) {
        // The progress value fills the base constructor's third slot, where sibling events pass
        // index.
        super(cmd, errorCode, progress);
        this.uid = uid;
        this.bindIds = bindIds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<String> getBindIds() {
        return bindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", bindIds=" + bindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
