/*
 * Carries the outcome of a set-linkage request as an event. It holds the base command, result and
 * message id passed up through the constructor. It also holds the linkage's uid, update time, id,
 * name and type, and six lists that split the change into added, modified and deleted conditions
 * and outputs. The constructor stores each list reference as given, so the event and whoever built
 * it share the same list objects. Setters let a receiver overwrite any field after construction.
 * toString prints all eleven own fields but none of the base event's.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.List;

/**
 * 设置联动结果事件
 */
public class SetLinkageEvent extends BaseEvent {
    /**
     * Kept in this class; getUid and setUid are overridden to read and write this field rather
     * than the base event's.
     */
    private String uid;
    private long updateTime;            //更新时间
    private String linkageId;           //场景/联动Id
    private String linkageName;         //场景/联动名称
    private int type;                   //联动类型
    /**
     * Added and modified entries are full condition or output objects, while the two delete lists
     * hold only strings, so a deletion is identified by a string rather than a whole object.
     */
    private List<LinkageCondition> linkageConditionAddList;
    private List<LinkageOutput> linkageOutputAddList;
    private List<LinkageCondition> linkageConditionModifyList;
    private List<LinkageOutput> linkageOutputModifyList;
    private List<String> linkageConditionDeleteList;
    private List<String> linkageOutputDeleteList;

    /**
     * Argument order matters: cmd, result and msgId go to the base constructor, then the own
     * fields follow in declaration order; null lists are stored as null without a check.
     */
    public SetLinkageEvent(int cmd, int result, int msgId, String uid, long updateTime, String linkageId, String linkageName, int type, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList, List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList, List<String> linkageConditionDeleteList, List<String> linkageOutputDeleteList) {
        super(cmd, result, msgId);
        this.uid = uid;
        this.updateTime = updateTime;
        this.linkageId = linkageId;
        this.linkageName = linkageName;
        this.type = type;
        this.linkageConditionAddList = linkageConditionAddList;
        this.linkageOutputAddList = linkageOutputAddList;
        this.linkageConditionModifyList = linkageConditionModifyList;
        this.linkageOutputModifyList = linkageOutputModifyList;
        this.linkageConditionDeleteList = linkageConditionDeleteList;
        this.linkageOutputDeleteList = linkageOutputDeleteList;
    }

    /**
     * Overrides the base accessor so callers reading the uid through a BaseEvent reference get
     * this class's field.
     */
    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Writes this class's field, which is the one getUid returns.
     */
    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LinkageCondition> getLinkageConditionAddList() {
        return linkageConditionAddList;
    }

    public void setLinkageConditionAddList(List<LinkageCondition> linkageConditionAddList) {
        this.linkageConditionAddList = linkageConditionAddList;
    }

    public List<LinkageOutput> getLinkageOutputAddList() {
        return linkageOutputAddList;
    }

    public void setLinkageOutputAddList(List<LinkageOutput> linkageOutputAddList) {
        this.linkageOutputAddList = linkageOutputAddList;
    }

    public List<LinkageCondition> getLinkageConditionModifyList() {
        return linkageConditionModifyList;
    }

    public void setLinkageConditionModifyList(List<LinkageCondition> linkageConditionModifyList) {
        this.linkageConditionModifyList = linkageConditionModifyList;
    }

    public List<LinkageOutput> getLinkageOutputModifyList() {
        return linkageOutputModifyList;
    }

    public void setLinkageOutputModifyList(List<LinkageOutput> linkageOutputModifyList) {
        this.linkageOutputModifyList = linkageOutputModifyList;
    }

    public List<String> getLinkageConditionDeleteList() {
        return linkageConditionDeleteList;
    }

    public void setLinkageConditionDeleteList(List<String> linkageConditionDeleteList) {
        this.linkageConditionDeleteList = linkageConditionDeleteList;
    }

    public List<String> getLinkageOutputDeleteList() {
        return linkageOutputDeleteList;
    }

    public void setLinkageOutputDeleteList(List<String> linkageOutputDeleteList) {
        this.linkageOutputDeleteList = linkageOutputDeleteList;
    }

    /**
     * Null lists print as "null" and non-null lists use the list's own toString, so each element's
     * toString decides how that list appears.
     */
    @Override
    public String toString() {
        return "SetLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                ", linkageId='" + linkageId + '\'' +
                ", linkageName='" + linkageName + '\'' +
                ", type=" + type +
                ", linkageConditionAddList=" + linkageConditionAddList +
                ", linkageOutputAddList=" + linkageOutputAddList +
                ", linkageConditionModifyList=" + linkageConditionModifyList +
                ", linkageOutputModifyList=" + linkageOutputModifyList +
                ", linkageConditionDeleteList=" + linkageConditionDeleteList +
                ", linkageOutputDeleteList=" + linkageOutputDeleteList +
                '}';
    }
}
