package com.velravik.cloud.pay.paypal;

/**
 * What to pay through PayPal for an order, as the order page sends it (JSON with these names).
 */
public class PayPalOrder {
	/** decimal amount, e.g. "9.99" */
	public String amount;
	/** ISO currency code, e.g. "USD" */
	public String currency;
	/** text shown to the payer */
	public String description;
}
