/*
 * Result of adding a scene linkage: the Linkage itself, its lists of trigger conditions and
 * outputs, and the uid of the gateway or device it belongs to, all alongside the base command,
 * serial and result. Every field has a setter, so a handler can fill or swap parts after
 * construction. The lists are stored as passed, without copying.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.List;

/**
 * 添加场景联动返回结果
 */
public class AddLinkageEvent extends BaseEvent{

    /**
     * Shadows BaseEvent's protected uid; the overridden getUid and setUid use this field, so code
     * holding a BaseEvent reference still reads this value.
     */
    private String uid;
    private Linkage linkage;
    private List<LinkageCondition> linkageConditions;
    private List<LinkageOutput> linkageOutputs;

    public AddLinkageEvent(int cmd,int serial,  int result, String uid, Linkage linkage, List<LinkageCondition> linkageConditions, List<LinkageOutput> linkageOutputs) {
        super(cmd,serial , result);
        this.uid = uid;
        this.linkage = linkage;
        this.linkageConditions = linkageConditions;
        this.linkageOutputs = linkageOutputs;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Linkage getLinkage() {
        return linkage;
    }

    public void setLinkage(Linkage linkage) {
        this.linkage = linkage;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    public void setLinkageConditions(List<LinkageCondition> linkageConditions) {
        this.linkageConditions = linkageConditions;
    }

    public List<LinkageOutput> getLinkageOutputs() {
        return linkageOutputs;
    }

    public void setLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        this.linkageOutputs = linkageOutputs;
    }

    @Override
    public String toString() {
        // Lists only this class's own fields; the base command, serial and result do not appear.
        return "AddLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", linkage=" + linkage +
                ", linkageConditions=" + linkageConditions +
                ", linkageOutputs=" + linkageOutputs +
                '}';
    }
}
