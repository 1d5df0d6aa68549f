/*
 * Holds the four strings of a device share: mobile number, expiry, token and device id. Each has a
 * getter and setter with no checks.
 */
package cn.alrevan.smarthomelib.app.enity;

public class ShareDevice {

	String MobileNo;
	String Expire;
	String Token;
	String DeviceId;
	
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getExpire() {
		// Expire is stored as plain text with no format check.
		return Expire;
	}
	public void setExpire(String expire) {
		Expire = expire;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	
	
}
