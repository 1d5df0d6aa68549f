package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;

import java.util.List;

/**
 * 设置组成员回复
 */
public class SetGroupMemberReportEvent extends BaseEvent {

    /**
     * 用户Id
     */
    private String uid;
    /**
     * 添加成功的组成员列表
     */
    private List<GroupMember> addSuccessList;
    /**
     * 删除成功的组成员列表
     */
    private List<GroupMember> deleteSuccessList;


    /**
     * 添加失败的组成员列表
     */
    private List<SetGroupMemberFail> addFailBinds;


    /**
     * 删除失败的组成员列表
     */
    private List<SetGroupMemberFail> deleteFailBinds;

    /**
     * Instantiates a new Set group member report event.
     *
     * @param cmd             the cmd
     * @param serial          the serial
     * @param uid             the uid
     * @param result          the result
     * @param addSuccessList  the add success list
     * @param deleteSuccessList the delete success list
     * @param addFailBinds    the add fail binds
     * @param deleteFailBinds the delete fail binds
     */
    public SetGroupMemberReportEvent(int cmd, int serial, String uid, int result, List<GroupMember> addSuccessList, List<GroupMember> deleteSuccessList, List<SetGroupMemberFail> addFailBinds, List<SetGroupMemberFail> deleteFailBinds) {
        // Four independent lists: adds and deletes, each split into successes and failures. All
        // are stored as passed, not copied, so nothing here makes them non-null. uid goes both to
        // super and to the local field.
        super(cmd, serial, uid, result);
        this.uid = uid;
        this.addSuccessList = addSuccessList;
        this.deleteSuccessList = deleteSuccessList;
        this.addFailBinds = addFailBinds;
        this.deleteFailBinds = deleteFailBinds;
    }


    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Writes only the local field that getUid reads.
     */
    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }


    public List<GroupMember> getAddSuccessList() {
        return addSuccessList;
    }

    /**
     * Each list has a setter, so a reader may see a list that was replaced after construction.
     */
    public void setAddSuccessList(List<GroupMember> addSuccessList) {
        this.addSuccessList = addSuccessList;
    }

    public List<GroupMember> getDeleteSuccessList() {
        return deleteSuccessList;
    }

    public void setDeleteSuccessList(List<GroupMember> deleteSuccessList) {
        this.deleteSuccessList = deleteSuccessList;
    }

    public List<SetGroupMemberFail> getAddFailBinds() {
        return addFailBinds;
    }

    public void setAddFailBinds(List<SetGroupMemberFail> addFailBinds) {
        this.addFailBinds = addFailBinds;
    }

    public List<SetGroupMemberFail> getDeleteFailBinds() {
        return deleteFailBinds;
    }

    public void setDeleteFailBinds(List<SetGroupMemberFail> deleteFailBinds) {
        this.deleteFailBinds = deleteFailBinds;
    }

    /**
     * Prints uid and the four lists only; the base fields are not included.
     */
    @Override
    public String toString() {
        return "SetGroupMemberReportEvent{" +
                "uid='" + uid + '\'' +
                ", addSuccessList=" + addSuccessList +
                ", deleteSuccessList=" + deleteSuccessList +
                ", addFailBinds=" + addFailBinds +
                ", deleteFailBinds=" + deleteFailBinds +
                '}';
    }
}
