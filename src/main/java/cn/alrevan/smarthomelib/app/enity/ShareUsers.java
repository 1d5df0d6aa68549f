/*
 * Holds one share-user record of six strings, with a getter and setter for each and a toString.
 */
package cn.alrevan.smarthomelib.app.enity;

public class ShareUsers {
	String Id;
	String ShareUserId;
	String HomeName;
	/**
	 * ExpireTime is stored as text; nothing here checks its format or compares it.
	 */
	String ExpireTime;
	String MobileNo;
	String Token;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getShareUserId() {
		return ShareUserId;
	}
	public void setShareUserId(String shareUserId) {
		ShareUserId = shareUserId;
	}
	public String getHomeName() {
		return HomeName;
	}
	public void setHomeName(String homeName) {
		HomeName = homeName;
	}
	public String getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	/**
	 * toString lists five of the six fields and leaves Token out, so printing this object does not
	 * include the token.
	 */
	@Override
	public String toString() {
		return "ShareUsers{" +
				"Id='" + Id + '\'' +
				", ShareUserId='" + ShareUserId + '\'' +
				", HomeName='" + HomeName + '\'' +
				", ExpireTime='" + ExpireTime + '\'' +
				", MobileNo='" + MobileNo + '\'' +
				'}';
	}
	
	
	
}
