/*
 * Serializable permission record that extends BaseBo, holding an authority id, a user id, a level,
 * a type and a room number. The full constructor passes uid, familyId, status and time to BaseBo
 * and sets its own fields through the setters. toString appends BaseBo's own output.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 权限
 */
public class Authority extends BaseBo implements Serializable {
    /**
     * A fixed value keeps previously serialized objects readable; changing it makes them fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7686359657066464007L;
    /**
     * 权限Id
     */
    private String authorityId;
    /**
     * 用户Id
     */
    private String userId;
    /**
     * 权限等级
     */
    private int authorityLever;
    /**
     * 权限类型
     */
    private int authorityType;
    /**
     * 权限所属房间
     */
    private String roomNo;

    /**
     * Leaves every field at null or 0 for later setters.
     */
    public Authority() {
    }

    public Authority(String uid, String familyId, String authorityId, String userId, int authorityLever, int authorityType, String roomNo, int status, long time) {
        super(uid, familyId, status, time);
        // Assigning through setters means a subclass that overrides them would have its overrides
        // run during construction.
        setAuthorityId(authorityId);
        setUserId(userId);
        setAuthorityLever(authorityLever);
        setAuthorityType(authorityType);
        setRoomNo(roomNo);
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAuthorityLever() {
        return authorityLever;
    }

    public void setAuthorityLever(int authorityLever) {
        this.authorityLever = authorityLever;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    @Override
    public String toString() {
        // The base class text follows after a space, so the BaseBo fields print after this class's
        // fields.
        return "Authority{" +
                "authorityId=" + authorityId +
                ", userId=" + userId +
                ", authorityLever=" + authorityLever +
                ", authorityType=" + authorityType +
                ", roomNo=" + roomNo + "}"
                + " " + super.toString();
    }

}
