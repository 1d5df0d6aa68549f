package com.zenlavex.homemate.bo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 红外定义控制
 *
 */
public class DeviceIr extends BaseBo implements Serializable {

	/**
	 * The constant serialVersionUID.
	 */
	private static final long serialVersionUID = -7464136834051765611L;
	/**
	 * length is stored as given and is neither derived from nor checked against ir.length.
	 */
	private String deviceIrId;
	private String deviceId;
	private String command;
	private String keyName;
	private String deviceAddress;
	private int length;
	private byte[] ir;

	public DeviceIr() {
	}

	/**
	 * Instantiates a new Device ir.
	 *
	 * @param uid           the uid
	 * @param userName      the user name
	 * @param deviceIrId    the device ir id
	 * @param deviceId      the device id
	 * @param command       the command
	 * @param keyName       the key name
	 * @param deviceAddress the device address
	 * @param length        the length
	 * @param ir            the ir
	 * @param delFlag       the del flag
	 * @param updateTime    the update time
	 */
	public DeviceIr(String uid, String userName, String deviceIrId,
	                String deviceId, String command, String keyName, String deviceAddress,
	                int length, byte[] ir, int delFlag, Long updateTime) {
		// updateTime is a boxed Long, so null throws NullPointerException here, before any field
		// is set.
		super(uid, userName, delFlag, updateTime.longValue());
		this.deviceIrId = deviceIrId;
		this.deviceId = deviceId;
		this.command = command;
		this.keyName = keyName;
		this.deviceAddress = deviceAddress;
		this.length = length;
		// The array is kept by reference, not copied, so later changes by the caller show through
		// getIr.
		this.ir = ir;
	}

	/**
	 * Gets device ir id.
	 *
	 * @return the device ir id
	 * @see #deviceIrId
	 */
	public String getDeviceIrId() {
		return deviceIrId;
	}

	/**
	 * Sets device ir id.
	 *
	 * @param deviceIrId the device ir id
	 * @see #deviceIrId
	 */
	public void setDeviceIrId(String deviceIrId) {
		this.deviceIrId = deviceIrId;
	}

	/**
	 * Gets device id.
	 *
	 * @return the device id
	 * @see #deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Sets device id.
	 *
	 * @param deviceId the device id
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Gets command.
	 *
	 * @return the command
	 * @see #command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * Sets command.
	 *
	 * @param command the command
	 * @see #command
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * Gets device address.
	 *
	 * @return the device address
	 * @see #deviceAddress
	 */
	public String getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * Sets device address.
	 *
	 * @param deviceAddress the device address
	 * @see #deviceAddress
	 */
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	/**
	 * Gets length.
	 *
	 * @return the length
	 * @see #length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Sets length.
	 *
	 * @param length the length
	 * @see #length
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Get ir byte [ ].
	 *
	 * @return the byte [ ]
	 * @see #ir
	 */
	public byte[] getIr() {
		// Returns the stored array itself, so writing into it changes this object.
		return ir;
	}

	/**
	 * Sets ir.
	 *
	 * @param ir the ir
	 * @see #ir
	 */
	public void setIr(byte[] ir) {
		this.ir = ir;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each byte as a signed number, or "null" when ir is null.
		return "DeviceIr{" +
				"deviceIrId=" + deviceIrId +
				", deviceId=" + deviceId +
				", command='" + command + '\'' +
				", keyName='" + keyName + '\'' +
				", deviceAddress='" + deviceAddress + '\'' +
				", length=" + length +
				", ir=" + Arrays.toString(ir) +
				'}' + " " + super.toString();
	}
}
