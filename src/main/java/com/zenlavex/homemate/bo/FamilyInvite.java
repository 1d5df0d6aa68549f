/*
 * Holds one invitation to a family: the family, the invite's own id, the sending and receiving
 * user ids and a status int, on top of NewBaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 家庭邀请表 (familyInvite)
 */
public class FamilyInvite extends NewBaseBo implements Serializable {
    private String familyId;
    private String familyInviteId;
    private String receiveUserId;
    private String sendUserId;
    /**
     * Status is a bare int; its values are not defined in this class, so readers must agree with
     * the code that sets it.
     */
    private int status;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
