/*
 * Pairs a request id with the getCurrentCountryCodes command tag and, when given, one CountryCode
 * that getCountryCode returns.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CountryCode;

/**
 * Result of Session.getCurrentCountryCodes.
 */
public class GetCurrentCountryCodesResult extends PlatformResult {

	/**
	 * Stays null when the one-argument constructor is used, so getCountryCode can return null.
	 */
	private CountryCode countryCode;

	public GetCurrentCountryCodesResult(int requestId) {
		super(requestId, PlatformCmd.getCurrentCountryCodes);
	}

	public GetCurrentCountryCodesResult(int requestId, CountryCode countryCode) {
		super(requestId, PlatformCmd.getCurrentCountryCodes);
		this.countryCode = countryCode;
	}

	public CountryCode getCountryCode() {
		return countryCode;
	}
}
