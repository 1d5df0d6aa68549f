/*
 * Describes a device found on the local network: its identity, address and port, credentials and
 * ownership flag. It builds Connection objects set up for local access from those fields. A single
 * shared connection is created lazily by getConnection, while getNewConnection returns a separate
 * one each time. Equality and hashing depend only on deviceId.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.platform.constant.DeviceType;

import java.io.Serializable;

public class LanDevice implements Serializable {
	protected static final long serialVersionUID = -6022464969531921532L;
	protected String deviceId;
	protected String sn;
	protected String apiVersion;
	protected DeviceType deviceType;
	protected int channelNum;
	protected String ip;
	protected String netmask;
	protected int p2pPort;
	protected Connection connection;
	protected String username;
	protected String password;
	protected boolean isMyDevice;

	public LanDevice() {
	}

	/**
	 * Copies the source's connection through getConnection, so the source creates one if it has
	 * none and both objects then share it; username and password are not copied.
	 */
	public LanDevice(LanDevice lanDevice) {
		this.deviceId = lanDevice.getDeviceId();
		this.sn = lanDevice.getSn();
		this.apiVersion = lanDevice.getApiVersion();
		this.deviceType = lanDevice.getDeviceType();
		this.channelNum = lanDevice.getChannelNum();
		this.ip = lanDevice.getIp();
		this.netmask = lanDevice.getNetmask();
		this.p2pPort = lanDevice.getP2pPort();
		this.connection = lanDevice.getConnection();
		this.isMyDevice = lanDevice.isMyDevice();
	}

	@Override
	public boolean equals(Object o) {
		// Requires this device's deviceId to be non-null; devices with the same id are equal even
		// if ip or port differ.
		if (null != o && o instanceof LanDevice) {
			LanDevice device = (LanDevice) o;
			return deviceId.equals(device.deviceId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0.
		return deviceId == null ? 0 : deviceId.hashCode();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public int getP2pPort() {
		return p2pPort;
	}

	public void setP2pPort(int p2pPort) {
		this.p2pPort = p2pPort;
	}

	/**
	 * Stores the credentials for connections created later, and also pushes them to an
	 * already-built shared connection.
	 */
	public void setAccessAuth(String username, String password) {
		this.username = username;
		this.password = password;
		if (this.connection != null) {
			this.connection.setLocalAccessAuth(username, password);
		}
	}

	/**
	 * Synchronized so concurrent first callers all get the same lazily built instance.
	 */
	public synchronized Connection getConnection() {
		if (this.connection == null) {
			this.connection = createConnection();
		}
		return connection;
	}

	/**
	 * 获取一个新的独立链接对象，不会引起实例内部connection的创建
	 * 
	 * @return 连接对象
	 */
	public Connection getNewConnection() {
		return createConnection();
	}

	protected Connection createConnection() {
		// Reads ip, p2pPort and deviceType at call time, so set them before the first
		// getConnection.
		Connection conn = new Connection(deviceId);
		conn.setLocalAccessAddress(ip, p2pPort);
		conn.setLocalDeviceType(deviceType);
		// Local auth is applied only when both username and password are non-null.
		if (null != username && null != password) {
			conn.setLocalAccessAuth(username, password);
		}
		return conn;
	}

	public boolean isMyDevice() {
		return isMyDevice;
	}

	public void setIsMyDevice(boolean isMyDevice) {
		this.isMyDevice = isMyDevice;
	}

	@Override
	public String toString() {
		// Reads the connection field directly, so printing does not trigger connection creation.
		return "LanDevice [deviceId=" + deviceId + ", sn=" + sn
				+ ", apiVersion=" + apiVersion + ", deviceType=" + deviceType
				+ ", channelNum=" + channelNum + ", ip=" + ip + ", netmask="
				+ netmask + ", p2pPort=" + p2pPort + ", connection="
				+ connection + ", username=" + username + ", password="
				+ password + "]";
	}
}
