/*
 * Serializable entity for a device of the HOPE_DEVICE kind. The constructor stamps the inherited
 * int device_type, and the rest of the class stores string fields for identity, room, ownership,
 * sharing and online status, plus a table of state values. toString renders all of these for
 * display or logging.
 */
package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * <p>class: HopeDevice</p>
 * <p>Description: 设备实体类</p>
 */
public class HopeDevice extends Device implements Serializable{
	
	String Id;
	String Name;
	/**
	 * This string field is separate from the inherited int device_type. Inside this class an
	 * unqualified DeviceType names this field, not the DeviceType constants class.
	 */
	String DeviceType; 
	String Room;
	String Owner;
	String ShareCount;
	String ParentId;
	/**
	 * IsOwner and IsOnline are strings rather than booleans, and nothing here parses them.
	 */
	String IsOwner;
	String IsOnline;
	/**
	 * The getter and setter pass the same Hashtable reference, so changes made through either one
	 * show up in this device.
	 */
	Hashtable<String, String> DeviceState;
	public HopeDevice(){
		// Reads HOPE_DEVICE at construction, so the stored type is whatever that static holds at
		// that moment (0 unless reassigned).
		setDevice_type(Device.HOPE_DEVICE);
	}


	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
	public String getOwner() {
		return Owner;
	}
	public void setOwner(String owner) {
		Owner = owner;
	}
	public String getShareCount() {
		return ShareCount;
	}
	public void setShareCount(String shareCount) {
		ShareCount = shareCount;
	}
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public String getIsOwner() {
		return IsOwner;
	}
	public void setIsOwner(String isOwner) {
		IsOwner = isOwner;
	}
	public String getIsOnline() {
		return IsOnline;
	}
	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}

	public Hashtable<String, String> getDeviceState() {
		return DeviceState;
	}


	public void setDeviceState(Hashtable<String, String> deviceState) {
		DeviceState = deviceState;
	}


	@Override
	public String toString() {
		// Prints DeviceState through Hashtable's own toString and leaves out the inherited
		// device_type.
		return "HopeDevice [Id=" + Id + ", Name=" + Name + ", DeviceType="
				+ DeviceType + ", Room=" + Room + ", Owner=" + Owner
				+ ", ShareCount=" + ShareCount + ", ParentId=" + ParentId
				+ ", IsOwner=" + IsOwner + ", IsOnline=" + IsOnline
				+ ", DeviceState=" + DeviceState + "]";
	}




}
