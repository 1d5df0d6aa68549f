package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 入网设备表(DeviceJoinIn)
 *
 */
public class DeviceJoinIn extends BaseBo implements Serializable {

	/**
	 * The constant serialVersionUID.
	 */
	private static final long serialVersionUID = -8131493986421707621L;

	/**
	 * This class does not override equals, so two instances are equal only when they are the same
	 * object.
	 */
	private String joinInId;
	private String extAddr;
	private int capabilities;
	private int activeType;
	private int endpointNum;
	private int actualNum;

	public DeviceJoinIn() {
	}

	/**
	 * Instantiates a new Device join in.
	 *
	 * @param uid         the uid
	 * @param userName    the user name
	 * @param joinInId    the join in id
	 * @param extAddr     the ext addr
	 * @param capabilities the capabilities
	 * @param activeType  the active type
	 * @param endpointNum the endpoint num
	 * @param actualNum   the actual num
	 * @param delFlag     the del flag
	 * @param updateTime  the update time
	 */
	public DeviceJoinIn(String uid, String userName, String joinInId,
	                    String extAddr, int capabilities, int activeType, int endpointNum,
	                    int actualNum, int delFlag, Long updateTime) {
		// longValue is called on the boxed updateTime, so null throws NullPointerException before
		// any field is assigned.
		super(uid, userName, delFlag, updateTime.longValue());
		this.joinInId = joinInId;
		this.extAddr = extAddr;
		this.capabilities = capabilities;
		this.activeType = activeType;
		this.endpointNum = endpointNum;
		// endpointNum and actualNum are stored exactly as given, and nothing here relates one to
		// the other.
		this.actualNum = actualNum;
	}


	/**
	 * Gets join in id.
	 *
	 * @return the join in id
	 * @see #joinInId
	 */
	public String getJoinInId() {
		return joinInId;
	}

	/**
	 * Sets join in id.
	 *
	 * @param joinInId the join in id
	 * @see #joinInId
	 */
	public void setJoinInId(String joinInId) {
		this.joinInId = joinInId;
	}

	/**
	 * Gets ext addr.
	 *
	 * @return the ext addr
	 * @see #extAddr
	 */
	public String getExtAddr() {
		return extAddr;
	}

	/**
	 * Sets ext addr.
	 *
	 * @param extAddr the ext addr
	 * @see #extAddr
	 */
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	/**
	 * Gets capabilities.
	 *
	 * @return the capabilities
	 */
	public int getCapabilities() {
		return capabilities;
	}

	/**
	 * Sets capabilities.
	 *
	 * @param capabilities the capabilities
	 */
	public void setCapabilities(int capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * Gets active type.
	 *
	 * @return the active type
	 * @see #activeType
	 */
	public int getActiveType() {
		return activeType;
	}

	/**
	 * Sets active type.
	 *
	 * @param activeType the active type
	 * @see #activeType
	 */
	public void setActiveType(int activeType) {
		this.activeType = activeType;
	}

	/**
	 * Gets endpoint num.
	 *
	 * @return the endpoint num
	 * @see #endpointNum
	 */
	public int getEndpointNum() {
		return endpointNum;
	}

	/**
	 * Sets endpoint num.
	 *
	 * @param endpointNum the endpoint num
	 * @see #endpointNum
	 */
	public void setEndpointNum(int endpointNum) {
		this.endpointNum = endpointNum;
	}

	/**
	 * Gets actual num.
	 *
	 * @return the actual num
	 * @see #actualNum
	 */
	public int getActualNum() {
		return actualNum;
	}

	/**
	 * Sets actual num.
	 *
	 * @param actualNum the actual num
	 * @see #actualNum
	 */
	public void setActualNum(int actualNum) {
		this.actualNum = actualNum;
	}


	@Override
	public String toString() {
		// Prints this class's fields, then BaseBo's fields, including both times, after a space.
		return "DeviceJoinIn{" +
				"joinInId=" + joinInId +
				", extAddr='" + extAddr + '\'' +
				", capabilities=" + capabilities +
				", activeType=" + activeType +
				", endpointNum=" + endpointNum +
				", actualNum=" + actualNum +
				'}' + " " + super.toString();
	}
}
