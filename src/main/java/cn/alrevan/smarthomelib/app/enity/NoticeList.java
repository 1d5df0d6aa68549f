/*
 * Holds one notice entry as string fields for id, name, mobile number, home name, share date and
 * expiry time, plus a read flag, with a toString that lists them all.
 */
package cn.alrevan.smarthomelib.app.enity;

public class NoticeList {
	String Id;
	String Name;
	String MobileNo;
	String HomeName;
	/**
	 * ShareDate and ExpireTime are kept as text; nothing here parses or compares them.
	 */
	String ShareDate;
	String ExpireTime;
	/**
	 * isRead defaults to false. Its accessors are named isRead and setRead, so under the JavaBeans
	 * rule for boolean properties the property name is read.
	 */
	boolean isRead;
	
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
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
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getHomeName() {
		return HomeName;
	}
	public void setHomeName(String homeName) {
		HomeName = homeName;
	}
	public String getShareDate() {
		return ShareDate;
	}
	public void setShareDate(String shareDate) {
		ShareDate = shareDate;
	}
	public String getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}
	@Override
	public String toString() {
		return "NoticeList{" +
				"Id='" + Id + '\'' +
				", Name='" + Name + '\'' +
				", MobileNo='" + MobileNo + '\'' +
				", HomeName='" + HomeName + '\'' +
				", ShareDate='" + ShareDate + '\'' +
				", ExpireTime='" + ExpireTime + '\'' +
				", isRead=" + isRead +
				'}';
	}
}
