/*
 * Plain record holding a device's id, name, type string and parent id, with getters, setters and a
 * toString listing all four. Unlike HopeDevice, it neither extends Device nor implements
 * Serializable.
 */
package cn.alrevan.smarthomelib.app.enity;

public class HopeDeviceManage{

	String Id;
	String Name;
	String DeviceType;
	String ParentId;

	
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
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	@Override
	public String toString() {
		return "HopeDeviceManage [Id=" + Id + ", Name=" + Name
				+ ", DeviceType=" + DeviceType + ", ParentId=" + ParentId + "]";
	}

	

}
