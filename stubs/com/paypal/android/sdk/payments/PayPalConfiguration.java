// Billing stand-in: replaces the PayPal Android SDK's PayPalConfiguration, which no registry serves. No payment is ever made.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Environment and client id of the app's PayPal account.
 */
public class PayPalConfiguration implements Serializable {

	private String environment;
	private String clientId;

	public PayPalConfiguration environment(String environment) {
		this.environment = environment;
		return this;
	}

	public PayPalConfiguration clientId(String clientId) {
		this.clientId = clientId;
		return this;
	}
}
