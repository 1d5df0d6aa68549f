package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.model.DeleteFamilyMember;
import com.zenlavex.homemate.model.FamilyMemberResponse;
import com.zenlavex.homemate.model.InviteFamilyMember;
import com.zenlavex.homemate.model.family.AddFamily;
import com.zenlavex.homemate.model.family.DeleteFamily;
import com.zenlavex.homemate.model.family.InviteFamily;
import com.zenlavex.homemate.model.family.ModifyFamily;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.model.family.ResponseFamilyInvite;

/**
 * 家庭/家庭成员API
 */
public class FamilyApi extends ZenlavexApi {

    /**
     * 添加家庭
     *
     * @param familyName    familyName
     * @param eventListener 设置结果监听
     */
    public static void addFamily(String familyName, BaseResultListener eventListener) {
        // The family is created for getUserId(), the current user, because this method takes no
        // uid.
        AddFamily.getInstance().addFamily(getUserId(), familyName);
        // The listener goes on the getInstance() object, which every caller of addFamily shares.
        AddFamily.getInstance().setEventDataListener(eventListener);
    }

    /**
     * 修改家庭
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param familyName    familyName
     * @param eventListener 设置结果监听
     */
    public static void modifyFamily(String uid, String familyId, String familyName, BaseResultListener eventListener) {
        ModifyFamily.getInstance().modifyFamily(uid, familyId, familyName);
        ModifyFamily.getInstance().setEventDataListener(eventListener);
    }

    /**
     * 删除家庭接口
     *
     * @param uid           uid
     * @param familyId      家庭Id
     * @param eventListener 设置结果监听
     */
    public static void deleteFamily(String uid, String familyId, BaseResultListener eventListener) {
        DeleteFamily.getInstance().deleteFamily(uid, familyId);
        DeleteFamily.getInstance().setEventDataListener(eventListener);
    }

    /**
     * 邀请家庭
     *
     * @param phoneNumber   phoneNumber
     * @param familyId      familyId
     * @param roleType      roleType
     * @param eventListener 设置结果监听
     */
    public void inviteFamily(String phoneNumber, String familyId, String roleType, BaseResultListener eventListener) {
        // inviteFamily, queryFamilyUsers and responseFamilyInvite are instance methods, so they
        // need a FamilyApi object, unlike the static methods here.
        InviteFamily.getInstance().inviteFamily(phoneNumber, familyId, roleType);
        InviteFamily.getInstance().setEventDataListener(eventListener);
    }

    /**
     * 查询家庭成员
     *
     * @param userId        userId
     * @param version       version
     * @param eventListener 设置结果监听
     */
    public void queryFamilyUsers(String userId, int version, BaseResultListener eventListener) {
        QueryFamilyUsers.getInstance().queryFamilyUsers(userId, version);
        QueryFamilyUsers.getInstance().setEventDataListener(eventListener);
    }

    /**
     * 邀请回复
     *
     * @param phoneNumber   phoneNumber
     * @param familyId      familyId
     * @param eventListener 设置结果监听
     */
    public void responseFamilyInvite(String phoneNumber, String familyId, BaseResultListener eventListener) {
        ResponseFamilyInvite.getInstance().responseFamilyInvite(phoneNumber, familyId);
        ResponseFamilyInvite.getInstance().setEventDataListener(eventListener);
    }

    /**
     * 邀请家庭成员
     *
     * @param uid           uid
     * @param version       version
     * @param account       account
     * @param eventListener 设置结果监听
     */
    public static void inviteFamilyMember(String uid, int version, String account, BaseResultListener eventListener) {
        // A fresh InviteFamilyMember is made per call. Its own result callback is empty, so the
        // outcome reaches the caller only through eventListener.
        InviteFamilyMember inviteFamilyMember = new InviteFamilyMember(context) {
            @Override
            public void onInviteFamilyMemberResult(int serial, int result, String inviteId, String invitedToken) {

            }
        };
        inviteFamilyMember.setEventDataListener(eventListener);
        inviteFamilyMember.startInvite(uid, version, account);
    }

    /**
     * 删除家庭成员
     *
     * @param uid        uid
     * @param version    version
     * @param account    account
     * @param memberUid  memberUid
     * @param dataLister DataLister
     */
    public static void deleteFamilyMember(String uid, int version, String account, String memberUid, BaseResultListener dataLister) {
        // Same per-call pattern. memberUid names the member to remove, and account is sent
        // alongside it.
        DeleteFamilyMember deleteFamilyMember = new DeleteFamilyMember(context) {
            @Override
            public void onDeleteFamilyMemberResult(int serial, int result, String userToken) {

            }
        };
        deleteFamilyMember.setEventDataListener(dataLister);
        deleteFamilyMember.startDelete(uid, version, account, memberUid);
    }

    /**
     * 邀请家庭用户回复
     *
     * @param id         用户id
     * @param version    家庭版本
     * @param dataLister 回调
     */
    public static void responseFamilyMember(String id, int version, BaseResultListener dataLister) {
        // The empty override leaves dataLister as the only receiver of the outcome. version is the
        // family version, per the parameter doc.
        FamilyMemberResponse familyMemberResponse = new FamilyMemberResponse(context) {
            @Override
            public void onFamilyMemberResponseResult(int serial, int result) {
            }
        };
        familyMemberResponse.setEventDataListener(dataLister);
        familyMemberResponse.startResponse(id, version);
    }
}
