// Billing stand-in: replaces the PayPal Android SDK's PayPalService, which no registry serves. It reaches no PayPal server.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the PayPal screens; the stand-in does nothing.
 */
public class PayPalService extends Service {

	public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
