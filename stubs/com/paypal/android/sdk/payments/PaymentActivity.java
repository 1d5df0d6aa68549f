// Billing stand-in: replaces the PayPal Android SDK's PaymentActivity, which no registry serves.
// It answers unpaid: it closes at once with RESULT_CANCELED and no payment confirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * The PayPal payment screen, started for a result with the payment in EXTRA_PAYMENT.
 */
public class PaymentActivity extends Activity {

	public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
	public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
