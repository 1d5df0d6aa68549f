package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCurrentCountryCodes.
 */
public class GetCurrentCountryCodesResponse {

	public String country_code;
	public String phone_code;
	public String phone_code_lan;
}
