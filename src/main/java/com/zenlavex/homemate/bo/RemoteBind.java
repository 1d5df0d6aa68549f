/*
 * Serializable, cloneable record that binds a remote key to an action. It extends Action with a
 * bind ID, a key number, a key action, the bound device's ID and type, and a temporary itemId. The
 * constructors first fill Action's device, type, status and three values, then set its user, uid,
 * delete flag and update time through setBase, and only then set the fields declared here.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @ClassName: RemoteBind
 * @Description: 遥控控制表
 * 
 */
public class RemoteBind extends Action implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 7146322875093921076L;
	/**
	 * 临时字段
	 */
	private int itemId;
	/**
	 * 遥控绑定ID
	 */
	private String remoteBindId;
	/**
	 * 遥控控制编号-按键情况
	 */
	private int keyNo;
	/**
	 * 控制动作
	 */
	private int keyAction;
	/**
	 * 绑定的子设备ID
	 */
	private String bindedDeviceId;
	/**
	 * 绑定的子设备类型 小类
	 */
	private int deviceIdType;

	public RemoteBind() {
	}

	public RemoteBind(String userId, String uid, String remoteBindId,
                      String deviceId, int keyNo, int keyAction, int deviceIdType, String bindedDeviceId, String type, int status, int value1, int value2, int value3, int delFlag, Long updateTime) {
		super(deviceId, type, status, value1, value2, value3, null);
		super.setBase(userId, uid, delFlag, updateTime);
		this.remoteBindId = remoteBindId;
		this.keyNo = keyNo;
		this.keyAction = keyAction;
		this.bindedDeviceId = bindedDeviceId;
		this.deviceIdType = deviceIdType;
	}

	/**
	 * Does the same as the constructor above, then sets itemId.
	 */
	public RemoteBind(String userId, String uid, int itemId, String remoteBindId,
                      String deviceId, int keyNo, int keyAction, int deviceIdType, String bindedDeviceId, String type, int status, int value1, int value2, int value3, int delFlag, Long updateTime) {
		this(userId, uid, remoteBindId, deviceId, keyNo, keyAction, deviceIdType, bindedDeviceId,
                type, status, value1, value2, value3, delFlag, updateTime);
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getRemoteBindId() {
		return remoteBindId;
	}

	public void setRemoteBindId(String remoteBindId) {
		this.remoteBindId = remoteBindId;
	}

	public int getKeyNo() {
		return keyNo;
	}

	public void setKeyNo(int keyNo) {
		this.keyNo = keyNo;
	}

	public int getKeyAction() {
		return keyAction;
	}

	public void setKeyAction(int keyAction) {
		this.keyAction = keyAction;
	}

	public String getBindedDeviceId() {
		return bindedDeviceId;
	}

	public void setBindedDeviceId(String bindedDeviceId) {
		this.bindedDeviceId = bindedDeviceId;
	}

	public int getDeviceIdType() {
		return deviceIdType;
	}

	public void setDeviceIdType(int deviceIdType) {
		this.deviceIdType = deviceIdType;
	}

	/**
	 * Prints only the fields declared here and leaves out Action's fields.
	 */
	@Override
	public String toString() {
		return "RemoteBind{" +
				"remoteBindId='" + remoteBindId + '\'' +
				", itemId=" + itemId +
				", keyNo=" + keyNo +
				", keyAction=" + keyAction +
				", bindedDeviceId='" + bindedDeviceId + '\'' +
				", deviceIdType=" + deviceIdType +
				'}';
	}

	/**
	 * The copy comes from super.clone(), and the fields declared here are primitives and Strings.
	 * If CloneNotSupportedException is thrown, the stack trace is printed and null is returned, so
	 * a caller must check the result for null.
	 */
	@Override
	public RemoteBind clone() {
		RemoteBind remoteBind = null;
		try{
			remoteBind = (RemoteBind)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return remoteBind;
	}
}
