// Billing stand-in: replaces the PayPal Android SDK's ProofOfPayment, which no registry serves. No payment is ever made.
package com.paypal.android.sdk.payments;

/**
 * What PayPal returns for a made payment.
 */
public class ProofOfPayment {

	private final String paymentId;

	public ProofOfPayment(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getPaymentId() {
		return paymentId;
	}
}
