/*
 * Holds the member list of a group being edited and the add/delete work pending against it.
 * mGroupMembers is the shown member list. Add and delete each keep a source list of everything
 * queued since the last reset (used for totals), a pending list of what still has to be sent, and
 * a success list filled from reports. Success reports move members from pending to success.
 * Duplicates are found with GroupMember.isEqual, while single removals use List.remove, which
 * relies on equals. setGroupMembers must come first, since it resets the work lists.
 */
package com.zenlavex.homemate.model.group;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:存储组成员的地方
 */
public class GroupMemberStatistics {
    private static final String TAG = GroupMemberStatistics.class.getSimpleName();
    /**
     * Replaced by reference in setGroupMembers, so edits here change the caller's list.
     */
    private List<GroupMember> mGroupMembers = new ArrayList<>();
    /**
     * 传过来的设备列表
     */
    private List<GroupMember> mAddGroupMembers = new ArrayList<>();
    /**
     * 待发送的设备列表(未发送前)
     */
    private List<GroupMember> mSourceAddGroupMembers = new ArrayList<>();
    /**
     * 设备添加成功的列表
     */
    private List<GroupMember> mAddSuccessGroupMembers = new ArrayList<>();
    /**
     * 将要删除的设备(待发送的列表)
     */
    private List<GroupMember> deleteGroupMembers = new ArrayList<>();
    /**
     * 待发送的删除设备列表（未发送前）
     */
    private List<GroupMember> deleteSourceGroupMembers = new ArrayList<>();
    /**
     * 删除设备成功的列表
     */
    private List<GroupMember> deleteSuccessGroupMembers = new ArrayList<>();

    /**
     * Clears the six work lists, then takes the caller's list without copying it.
     */
    public void setGroupMembers(List<GroupMember> groupMembers) {
        reset();
        mGroupMembers = groupMembers;
    }

    /**
     * Only the failure lists decide the result; the success lists are only logged. Null or empty
     * failure lists give 0, and one entry in either list gives 1.
     */
    public int getGroupMemberResult(List<GroupMember> addSuccessList, List<GroupMember> deleteSuccessList, List<BindFail> addGroupMemberFails, List<BindFail> deleteGroupMemberFails) {
        MyLogger.jLog().d("mSourceAddGroupMembers:" + mSourceAddGroupMembers);
        MyLogger.jLog().d("deleteSourceGroupMembers:" + deleteSourceGroupMembers);
        MyLogger.jLog().d("addSuccessList:" + addSuccessList);
        MyLogger.jLog().d("deleteSuccessList:" + deleteSuccessList);
        MyLogger.jLog().d("addFailBinds:" + addGroupMemberFails);
        MyLogger.jLog().d("deleteFailBinds:" + deleteGroupMemberFails);
        boolean isSuccess = true;
        if ((addGroupMemberFails != null && !addGroupMemberFails.isEmpty() )|| (deleteGroupMemberFails != null && !deleteGroupMemberFails.isEmpty())) {
            isSuccess = false;
        }
        return isSuccess ? 0 : 1;
    }

    public List<GroupMember> getGroupMembers() {
        return mGroupMembers;
    }

    public List<GroupMember> getAddGroupMembers() {
        return mAddGroupMembers;
    }

    public List<GroupMember> geDeleteGroupMembers() {
        return deleteGroupMembers;
    }

    /**
     * Takes the member off the shown list and queues it in both delete lists, unless an isEqual
     * match is already present there.
     */
    public void deleteGroupMembers(GroupMember deleteGroupMember) {
        removeGroupMember(deleteGroupMember, mGroupMembers);
        List<GroupMember> groupMembers = new ArrayList<>();
        groupMembers.add(deleteGroupMember);
        filterGroupMembers(deleteSourceGroupMembers, groupMembers);
        filterGroupMembers(deleteGroupMembers, groupMembers);
    }

    /**
     * 仅从待删除列表中移除组成员
     *
     * @param deleteGroupMember 要删除的组成员
     */
    public void deleteGroupMembersOnly(GroupMember deleteGroupMember) {
        // Uses equals through List.remove and leaves the shown member list untouched.
        deleteGroupMembers.remove(deleteGroupMember);
        deleteSourceGroupMembers.remove(deleteGroupMember);
    }

    public void removeGroupMemberFromList(GroupMember deleteGroupMember) {
        removeGroupMember(deleteGroupMember, mGroupMembers);
        // Only a member whose id is the empty string is also withdrawn from the add lists; a
        // member with an id stays queued for sending.
        boolean isNewGroupMember = isNewGroupMember(deleteGroupMember.getGroupMemberId());
        if (isNewGroupMember) {
            removeGroupMember(deleteGroupMember, mAddGroupMembers);
            removeGroupMember(deleteGroupMember, mSourceAddGroupMembers);
        }
    }


    private void removeGroupMember(GroupMember sourceGroupMember, List<GroupMember> cameras) {
        // A null member or a null or empty list makes this a no-op. Otherwise the first element
        // equal to the member is removed.
        if (sourceGroupMember == null) {
            return;
        }
        if (cameras == null || cameras.isEmpty()) {
            return;
        }
        cameras.remove(sourceGroupMember);
    }

    /**
     * @param addGroupMembers 需要添加进去的设备
     */
    public void addGroupMembers(List<GroupMember> addGroupMembers) {
        if (addGroupMembers == null || addGroupMembers.isEmpty()) {
            return;
        }
        // Each new member goes into the shown list, the pending add list and the source add list,
        // skipping members these lists already hold.
        filterGroupMembers(mGroupMembers, addGroupMembers);
        filterGroupMembers(mAddGroupMembers, addGroupMembers);
        filterGroupMembers(mSourceAddGroupMembers, addGroupMembers);
    }

    /**
     * Appends each entry of addList that has no isEqual match in filterList. Entries are not
     * checked against each other. For example, [A] with [A, B, B] becomes [A, B, B]. When
     * filterList is empty, all of addList is appended unchanged.
     */
    private void filterGroupMembers(List<GroupMember> filterList, List<GroupMember> addList) {
        if (filterList != null && !filterList.isEmpty()) {
            List<GroupMember> groupMembers = new ArrayList<>();
            for (GroupMember addGroupMember : addList) {
                boolean isExist = false;
                for (GroupMember groupMember : filterList) {
                    if (GroupMember.isEqual(groupMember, addGroupMember)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    groupMembers.add(addGroupMember);
                }
            }
            if (!groupMembers.isEmpty()) {
                filterList.addAll(groupMembers);
            }
        } else {
            filterList.addAll(addList);
        }
    }

    /**
     * 存储添加设备成功的列表
     *
     * @param successBindList 添加成功的列表
     */
    public void addGroupMemberSuccess(List<GroupMember> successBindList) {
        // Merges the reported members into the success list without duplicates, then rebuilds the
        // pending add list without them. For example, pending [A, B, C] with a report of [B]
        // leaves [A, C] pending and adds B to the success list.
        if (successBindList == null || successBindList.isEmpty()) {
            return;
        }
        if (!mAddSuccessGroupMembers.isEmpty()) {
            List<GroupMember> groupMemberList = new ArrayList<>();
            groupMemberList.addAll(mAddSuccessGroupMembers);
            for (GroupMember groupMember : successBindList) {
                boolean isExist = false;
                for (GroupMember addGroupMember : mAddSuccessGroupMembers) {
                    if (GroupMember.isEqual(groupMember, addGroupMember)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    groupMemberList.add(groupMember);
                }
            }
            mAddSuccessGroupMembers = groupMemberList;
        } else {
            mAddSuccessGroupMembers.addAll(successBindList);
        }
        List<GroupMember> sourceGroupMemberList = new ArrayList<>();
        for (GroupMember sourceGroupMember : mAddGroupMembers) {
            boolean isExist = false;
            for (GroupMember groupMember : successBindList) {
                if (GroupMember.isEqual(groupMember, sourceGroupMember)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                sourceGroupMemberList.add(sourceGroupMember);
            }
        }
        // This assigns a new list, so a list obtained earlier from getAddGroupMembers is not
        // updated.
        mAddGroupMembers = sourceGroupMemberList;
        MyLogger.commLog().d("addGroupMemberSuccess()-successBindList:" + successBindList + ",\nmAddGroupMembers:" + mAddGroupMembers);
    }

    /**
     * 存储删除设备成功的列表
     *
     * @param successUnbindList 删除成功的列表
     */
    public void deleteGroupMemberSuccess(List<GroupMember> successUnbindList) {
        // Works like addGroupMemberSuccess, but for deletions: merges into the delete success
        // list, then drops the reported members from the pending delete list.
        if (successUnbindList == null || successUnbindList.isEmpty()) {
            return;
        }
        if (!deleteSuccessGroupMembers.isEmpty()) {
            List<GroupMember> groupMemberList = new ArrayList<>();
            groupMemberList.addAll(deleteSuccessGroupMembers);
            for (GroupMember groupMember : successUnbindList) {
                boolean isExist = false;
                for (GroupMember deleteGroupMember : deleteSuccessGroupMembers) {
                    if (GroupMember.isEqual(groupMember, deleteGroupMember)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    groupMemberList.add(groupMember);
                }
            }
            deleteSuccessGroupMembers = groupMemberList;
        } else {
            deleteSuccessGroupMembers.addAll(successUnbindList);
        }
        List<GroupMember> sourceGroupMemberList = new ArrayList<>();
        for (GroupMember sourceGroupMember : deleteGroupMembers) {
            boolean isExist = false;
            for (GroupMember groupMember : successUnbindList) {
                if (GroupMember.isEqual(groupMember, sourceGroupMember)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                sourceGroupMemberList.add(sourceGroupMember);
            }
        }
        // Also a new list; an earlier result of geDeleteGroupMembers keeps the old entries.
        deleteGroupMembers = sourceGroupMemberList;
    }


    /**
     * 判断是否是一个新的组成员
     *
     * @param groupMemberId 组成员groupMemberId
     * @return true: 需要新创建groupMemberId
     */
    private boolean isNewGroupMember(String groupMemberId) {
        // A null id returns false; only the exact empty string counts as new.
        return "".equals(groupMemberId);
    }

    /**
     * 判断是否有新增组成员
     *
     * @return true:有新添加多个组成员
     */
    public boolean isAddNewGroupMember() {
        return mAddGroupMembers != null && !mAddGroupMembers.isEmpty();
    }

    /**
     * 判断是否有删除组成员
     *
     * @return true:有删除多个组成员
     */
    public boolean isDeleteGroupMember() {
        return deleteGroupMembers != null && !deleteGroupMembers.isEmpty();
    }

    /**
     * Leaves mGroupMembers as it is; only the work lists are cleared.
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        mAddGroupMembers.clear();
        mAddSuccessGroupMembers.clear();
        mSourceAddGroupMembers.clear();
        deleteGroupMembers.clear();
        deleteSuccessGroupMembers.clear();
        deleteSourceGroupMembers.clear();
    }

    /**
     * Counts the source lists, which success reports do not shrink. For example, 3 queued adds and
     * 2 queued deletes give 5 whether or not any have succeeded.
     */
    public int getTotalCount() {
        int totalCount = 0;
        if (isNotEmpty(mSourceAddGroupMembers)) {
            totalCount += mSourceAddGroupMembers.size();
        }
        if (isNotEmpty(deleteSourceGroupMembers)) {
            totalCount += deleteSourceGroupMembers.size();
        }
        return totalCount;
    }

    private boolean isNotEmpty(List<GroupMember> groupMembers) {
        return groupMembers != null && !groupMembers.isEmpty();
    }

    public void setGroup(Group group) {
        // group must be non-null. Members of the shown list get the id only if their own id is
        // empty, while every pending add gets it.
        String groupId = group.getGroupId();
        if (isNotEmpty(mGroupMembers)) {
            for (GroupMember groupMember : mGroupMembers) {
                boolean isNewGroupMember = isNewGroupMember(groupMember.getGroupMemberId());
                if (isNewGroupMember) {
                    groupMember.setGroupId(groupId);
                }
            }
        }
        if (isNotEmpty(mAddGroupMembers)) {
            for (GroupMember groupMember : mAddGroupMembers) {
                groupMember.setGroupId(groupId);
            }
        }
    }
}
