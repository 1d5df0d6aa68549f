/*
 * Records one user's membership in a home: the home and user guids, a remark, and a JoinType,
 * MemberConfirmType and MemberType. Every field is set through its own setter and stored
 * unchanged.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.JoinType;
import com.velravik.video.sdk.platform.constant.v4.MemberConfirmType;
import com.velravik.video.sdk.platform.constant.v4.MemberType;

/**
 * 家庭成员
 */
public class HomeMember {

    private String homeGuid;
    private String userGuid;
    /**
     * Free text; any string, null included, is accepted.
     */
    private String remark;
    private JoinType joinType;
    private MemberConfirmType memberConfirmType;
    private MemberType memberType;

    public void setHomeGuid(String homeGuid) {
        this.homeGuid = homeGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }

    public void setMemberConfirmType(MemberConfirmType memberConfirmType) {
        this.memberConfirmType = memberConfirmType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }
}
