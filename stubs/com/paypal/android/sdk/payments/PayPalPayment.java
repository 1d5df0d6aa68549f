// Billing stand-in: replaces the PayPal Android SDK's PayPalPayment, which no registry serves. No payment is ever made.
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount to pay, with its currency, description and intent.
 */
public class PayPalPayment implements Serializable {

	public static final String PAYMENT_INTENT_SALE = "sale";

	private BigDecimal amount;
	private String currencyCode;
	private String shortDescription;
	private String paymentIntent;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.shortDescription = shortDescription;
		this.paymentIntent = paymentIntent;
	}
}
