/*
 * Serializable scene record built on BaseBo, carrying a scene number and name, a room ID, an
 * on-off flag, a scene ID, a group ID, a picture code and a sort order. The full constructor
 * passes the user, uid, delete flag and update time to BaseBo. It sets every field declared here
 * except sceneSequence, which stays 0 until setSceneSequence is called.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class Scene extends BaseBo implements Serializable {
	private static final long serialVersionUID = 8801702702492177844L;

	/**
	 * 情景编号
	 */
	private String sceneNo;
	/**
	 * 情景名称
	 */
	private String sceneName;
	/**
	 * 房间ID
	 */
	private String roomId;
	/**
	 * 模式
	 */
	private int onOffFlag;
	/**
	 * 情景ID
	 */
	private int sceneId;
	/**
	 * 组ID
	 */
	private int groupId;
	/**
	 * 情景图标
	 */
	private int pic;

    /**
     * 情景排序
     */
    private int sceneSequence;

	/**
	 * Leaves every field at its default: strings null and numbers 0.
	 */
	public Scene() {
	}

	public Scene(String userId, String uid, String sceneNo,
                 String sceneName, String roomId, int onOffFlag, int sceneId, int groupId, int pic, int delFlag, Long updateTime) {
		super(userId, uid, delFlag, updateTime);
		this.sceneNo = sceneNo;
		this.sceneName = sceneName;
		this.roomId = roomId;
		this.onOffFlag = onOffFlag;
		this.sceneId = sceneId;
		this.groupId = groupId;
		this.pic = pic;
	}

	public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getOnOffFlag() {
		return onOffFlag;
	}

	public void setOnOffFlag(int onOffFlag) {
		this.onOffFlag = onOffFlag;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

    public int getSceneSequence() {
        return sceneSequence;
    }

    public void setSceneSequence(int sceneSequence) {
        this.sceneSequence = sceneSequence;
    }

    /**
     * sceneNo and roomId are printed without quotes, unlike sceneName; BaseBo's text is appended
     * last.
     */
    @Override
    public String toString() {
        return "Scene{" +
                "sceneNo=" + sceneNo +
                ", sceneName='" + sceneName + '\'' +
                ", roomId=" + roomId +
                ", onOffFlag=" + onOffFlag +
                ", sceneId=" + sceneId +
                ", groupId=" + groupId +
                ", pic=" + pic +
                ", sceneSequence=" + sceneSequence +
                "} " + super.toString();
    }
}
