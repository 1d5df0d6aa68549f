package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCountryCodes.
 */
public class GetCountryCodesResponse {

	public String country_code;
	public String phone_code;
	public String phone_code_lan;
	public int is_check;
}
