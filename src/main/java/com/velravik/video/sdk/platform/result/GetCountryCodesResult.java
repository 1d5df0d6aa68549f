/*
 * Holds a list of CountryCode entries under the getCountryCodes command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.CountryCode;
import java.util.List;

/**
 * Result of Session.getCountryCodes.
 */
public class GetCountryCodesResult extends PlatformResult {

	/**
	 * Stored by reference as passed, and null when only the request id is given.
	 */
	private List<CountryCode> countryCodes;

	public GetCountryCodesResult(int requestId) {
		super(requestId, PlatformCmd.getCountryCodes);
	}

	public GetCountryCodesResult(int requestId, List<CountryCode> countryCodes) {
		super(requestId, PlatformCmd.getCountryCodes);
		this.countryCodes = countryCodes;
	}
}
