/*
 * Holds the editable member list of one group for a UI and turns the user's edits into a save
 * request. GroupMemberStatistics keeps the current list together with the pending additions and
 * deletions. addGroupMembers and remove change it and push the new list to onGroupMembersChanged.
 * saveGroupMembers and retry pass the pending additions and deletions to the inherited bind call.
 * onSetGroupMember receives the outcome, updates the statistics on success and forwards everything
 * to onBindResult. Existing members are loaded from the local database for mCurrentMainUid and the
 * group.
 */
package com.zenlavex.homemate.model.group;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设置分组成员presenter
 */
public abstract class SetGroupMemberPersenter extends GroupMemberAction {
    private static final String TAG = "SetGroupMemberPersenter";
    private Group mGroup;
    private String mCurrentMainUid;
    private GroupMemberDao mGroupMemberDao;
    private GroupMemberStatistics mGroupMemberStatistics;
    private GroupMember editingGroupMember;

    /**
     * Stored members are loaded right away only when a group is given. With a null group, the list
     * stays unfilled until setGroup and then refreshExistGroupMembers are called.
     */
    public SetGroupMemberPersenter(Context context, Group group) {
        super(context);
        this.mGroup = group;
        mGroupMemberStatistics = new GroupMemberStatistics();
        mGroupMemberDao = new GroupMemberDao();
        mCurrentMainUid = UserCache.getCurrentMainUid(context);
        if (group != null) {
            refreshExistGroupMembers();
        }
    }

    /**
     * Does not reload members; refreshExistGroupMembers loads the new group's stored list.
     */
    public void setGroup(Group group) {
        this.mGroup = group;
        mGroupMemberStatistics.setGroup(mGroup);
    }

    /**
     * save(add or update) the grouped member list.
     */
    public void saveGroupMembers() {
        retry();
    }

    /**
     * Sends the additions and deletions currently pending in the statistics for mCurrentMainUid
     * and the group. mGroup must be set, or this throws NullPointerException.
     */
    public void retry() {
        bind(mCurrentMainUid, mGroup.getGroupId(),
                mGroupMemberStatistics.getAddGroupMembers(),
                mGroupMemberStatistics.geDeleteGroupMembers());
    }

    /**
     * 选择成员进入这里
     */
    public void addGroupMembers(List<GroupMember> groupMembers) {
        mGroupMemberStatistics.addGroupMembers(groupMembers);
        callBackListChanged(mGroupMemberStatistics.getGroupMembers());
    }

    /**
     * 1.If it is a new member,remove it from the list;
     * 2.Otherwise mark it as deleted.
     *
     * @param groupMember 要删除的设备
     */
    public void remove(GroupMember groupMember) {
        // groupMemberId must not be null, since isNewGroupMember calls equals on it.
        String groupMemberId = groupMember.getGroupMemberId();
        //本地未添加
        if (isNewGroupMember(groupMemberId)) {
            mGroupMemberStatistics.removeGroupMemberFromList(groupMember);
            callBackListChanged(mGroupMemberStatistics.getGroupMembers());
        } else {// 已经在服务器端添加过
            mGroupMemberStatistics.deleteGroupMembers(groupMember);
            callBackListChanged(mGroupMemberStatistics.getGroupMembers());
        }
    }

    /**
     * Finds the first pending-deletion member whose device id matches, ignoring case. It passes
     * that member to deleteGroupMembersOnly, appends it back to the current list and returns it,
     * or returns null when none matches. onGroupMembersChanged is not called here.
     */
    public GroupMember removeDeleteGroupMember(Device device) {
        List<GroupMember> groupMemberList = mGroupMemberStatistics.geDeleteGroupMembers();
        for (GroupMember groupMember : groupMemberList) {
            if (groupMember.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                mGroupMemberStatistics.deleteGroupMembersOnly(groupMember);
                mGroupMemberStatistics.getGroupMembers().add(groupMember);
                return groupMember;
            }
        }
        return null;
    }

    /**
     * 是否新分组成员
     *
     * @return
     */
    public boolean isAddNewGroupMember() {
        return mGroupMemberStatistics.isAddNewGroupMember();
    }

    /**
     * 是否需要删除分组
     *
     * @return
     */
    public boolean isDeleteGroupMember() {
        return mGroupMemberStatistics.isDeleteGroupMember();
    }

    /**
     * 本地没有添加的分组成员
     *
     * @param groupMemberId 分组成员id
     * @return
     */
    public boolean isNewGroupMember(String groupMemberId) {
        // remove relies on this to choose between dropping a member locally and queueing a
        // deletion.
        return groupMemberId.equals("");
    }

    @Override
    public final void onSetGroupMember(String currentMainUid, int errorCode,
                                       List<GroupMember> addGroupMemberList,
                                       List<GroupMember> deleteGroupMemberList,
                                       List<SetGroupMemberFail> addFailList,
                                       List<SetGroupMemberFail> deleteFailList) {
        // The statistics change only when errorCode is 0, but onBindResult is called in every case
        // with the lists as received.
        if (errorCode == 0) {
            if (addGroupMemberList != null && !addGroupMemberList.isEmpty()) {
                mGroupMemberStatistics.addGroupMemberSuccess(addGroupMemberList);
            }
            if (deleteGroupMemberList != null && !deleteGroupMemberList.isEmpty()) {
                mGroupMemberStatistics.deleteGroupMemberSuccess(deleteGroupMemberList);
            }
        }
        onBindResult(errorCode, addGroupMemberList, deleteGroupMemberList, addFailList, deleteFailList);
    }

    /**
     * 返回已选中的设备id列表
     *
     * @return
     */
    public ArrayList<String> getSelectedDeviceIds() {
        // The set removes duplicates: two members whose devices map to the same main device id
        // give one entry, and the returned order is not kept. Returns null, not an empty list,
        // when there are no members.
        Set<String> deviceIds = new HashSet<>();
        List<GroupMember> groupMemberList = mGroupMemberStatistics.getGroupMembers();
        if (groupMemberList == null || groupMemberList.isEmpty()) {
            return null;
        }
        DeviceDao deviceDao = new DeviceDao();
        for (GroupMember groupMember : groupMemberList) {
            deviceIds.add(deviceDao.getRgbwMainDeviceId(groupMember.getDeviceId()));
        }
        return new ArrayList<>(deviceIds);
    }

    @Override
    protected void onFinish() {
        callbackBindResult();
        super.onFinish();
    }

    private void callbackBindResult() {
    }

    protected abstract void onBindResult(int errorCode, List<GroupMember> addGroupMemberList,
                                         List<GroupMember> deleteGroupMemberList,
                                         List<SetGroupMemberFail> addFailList,
                                         List<SetGroupMemberFail> deleteFailList);

    /**
     * 刷新现有的分组成员列表(服务器和本地数据库均已添加的列表)
     */
    public void refreshExistGroupMembers() {
        // Thrown explicitly so that a missing group fails with a clear message before the DAO is
        // queried.
        if (mGroup == null) {
            throw new NullPointerException("Please set group.");
        }
        List<GroupMember> groupMembers = mGroupMemberDao.selGroupMembersByGroupId(mCurrentMainUid, mGroup.getGroupId());
        mGroupMemberStatistics.setGroupMembers(groupMembers);
        //更新界面列表
        callBackListChanged(groupMembers);
    }

    protected abstract void onGroupMembersChanged(List<GroupMember> groupMemberList);

    /**
     * 重置
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        mGroupMemberStatistics.reset();
    }

    /**
     * 取消正在进行的添加
     */
    public void cancel() {
        // Stops the inherited request first, then clears the statistics through reset().
        stop();
        reset();
    }

    private void callBackListChanged(List<GroupMember> groupMemberList) {
        onGroupMembersChanged(groupMemberList);
    }

    /**
     * 确定是否添加分组成员
     *
     * @return
     */
    public boolean isGroupMemberChanged() {
        //服务器和本地数据库均保存的分组成员
        List<GroupMember> existGroupMembers = null;
        if (mGroup != null) {
            existGroupMembers = mGroupMemberDao.selGroupMembersByGroupId(mCurrentMainUid, mGroup.getGroupId());
        }
        //当前的分组成员
        List<GroupMember> currentGroupMembers = getCurrentGroupMemberList();
        // True only when there are current members and the database holds none for the group. With
        // 3 current and 0 stored this is true; with 2 stored it is false whatever the current list
        // holds. Without a group, existGroupMembers stays null and only the current list decides.
        return currentGroupMembers != null && !currentGroupMembers.isEmpty() &&
                (existGroupMembers == null || existGroupMembers.isEmpty());
    }

    public List<GroupMember> getCurrentGroupMemberList() {
        return mGroupMemberStatistics.getGroupMembers();
    }

    public int getTotalCount() {
        return mGroupMemberStatistics.getTotalCount();
    }
}
