/*
 * Receives a set-group-member report: the hub uid, the command code, and the success and failure
 * lists for additions and deletions.
 */
package com.zenlavex.homemate.model.group;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;

import java.util.List;

public interface OnSetGroupMemberListener {
    void onSetGroupMemberReport(String uid, int cmd, List<GroupMember> addGroupMemberSuccessList, List<GroupMember> deleteGroupMemberSuccessList, List<SetGroupMemberFail> addGroupMemberFailList, List<SetGroupMemberFail> deleteGroupMemberFailList);
}
