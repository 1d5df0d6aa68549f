package com.velravik.cloud.pay.paypal;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

/**
 * Runs PayPal payments for the order page: holds the PayPal configuration, keeps the PayPal
 * service running while the page is open, and opens the PayPal payment screen for an order. The
 * screen's answer comes back to the page's onActivityResult with the request code given.
 */
public class PayPalManager {

	private static PayPalManager instance;

	private PayPalConfiguration mConfig;
	private Activity mActivity;

	public static synchronized PayPalManager getInstance() {
		if (instance == null) {
			instance = new PayPalManager();
		}
		return instance;
	}

	/**
	 * @param environment PayPal environment, e.g. "live" or "sandbox"
	 */
	public void initPayPalConfig(String environment, String clientId) {
		mConfig = new PayPalConfiguration().environment(environment).clientId(clientId);
	}

	public void startPayPalService(Activity activity) {
		mActivity = activity;
		Intent intent = new Intent(activity, PayPalService.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, mConfig);
		activity.startService(intent);
	}

	public void stopPayPalService() {
		if (mActivity != null) {
			mActivity.stopService(new Intent(mActivity, PayPalService.class));
			mActivity = null;
		}
	}

	/**
	 * @return the order in the JSON, or null for no or unreadable JSON
	 */
	public static PayPalOrder parseJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, PayPalOrder.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Opens the PayPal payment screen for the order from the activity the service was started
	 * with. Without an order or such an activity nothing is opened.
	 */
	public void callPayPal(PayPalOrder order, int requestCode) {
		if (order == null || mActivity == null) {
			return;
		}
		PayPalPayment payment = new PayPalPayment(new BigDecimal(order.amount), order.currency, order.description,
				PayPalPayment.PAYMENT_INTENT_SALE);
		Intent intent = new Intent(mActivity, PaymentActivity.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, mConfig);
		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
		mActivity.startActivityForResult(intent, requestCode);
	}
}
