/*
 * Serializable record that binds a scene number to a device action. It extends Action with a bind
 * ID, the scene number, a delay and a temporary itemId. Both constructors fill Action's device,
 * type, status and three values, then set its user, uid, delete flag and update time through
 * setBase; the longer constructor also sets itemId.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @ClassName: SceneBind
 * @Description: 情景绑定表
 * 
 */
public class SceneBind extends Action implements Serializable {
	private static final long serialVersionUID = 6973445867529285420L;
	/**
	 * 情景绑定ID
	 */
	private String sceneBindId;
	/**
	 * 情景控制编号
	 */
	private String sceneNo;
	/**
	 * 临时字段
	 */
	private int itemId;
	/**
	 * 延迟时间，没有延迟则为0
	 */
	private int delayTime;

	public SceneBind() {
	}

	public SceneBind(String userId, String uid, String sceneBindId,
                     String sceneNo, String deviceId, String type, int status, int value1, int value2, int value3, int delayTime, int delFlag, Long updateTime) {
		super(deviceId, type, status, value1, value2, value3, null);
		super.setBase(userId, uid, delFlag, updateTime);
		this.sceneBindId = sceneBindId;
		this.sceneNo = sceneNo;
		this.delayTime = delayTime;
	}

    public SceneBind(String userId, String uid, int itemId, String sceneBindId,
                     String sceneNo, String deviceId, String type, int status, int value1, int value2, int value3, int delayTime, int delFlag, Long updateTime) {
		// Delegates to the constructor above, then sets itemId, which otherwise stays 0.
		this(userId, uid, sceneBindId, sceneNo, deviceId, type, status, value1, value2, value3, delayTime, delFlag, updateTime);
		this.itemId = itemId;
	}

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getSceneBindId() {
        return sceneBindId;
    }

    public void setSceneBindId(String sceneBindId) {
        this.sceneBindId = sceneBindId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

	/**
	 * Overrides Action's delay accessors so that reads and writes both use the delayTime field
	 * declared here.
	 */
	@Override
    public int getDelayTime() {
        return delayTime;
    }

	@Override
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

	/**
	 * Lists the fields declared here, with sceneBindId and sceneNo unquoted, then appends Action's
	 * text.
	 */
	@Override
	public String toString() {
		return "SceneBind{" +
				"sceneBindId=" + sceneBindId +
				", sceneNo=" + sceneNo +
				", itemId=" + itemId +
				", delayTime=" + delayTime +
				"} " + super.toString();
	}
}
