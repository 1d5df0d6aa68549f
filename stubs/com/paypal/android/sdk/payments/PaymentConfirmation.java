// Billing stand-in: replaces the PayPal Android SDK's PaymentConfirmation, which no registry serves.
// The stand-in PaymentActivity never returns one; only a test may make one.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Confirmation of a made payment, returned by the payment screen.
 */
public class PaymentConfirmation implements Parcelable {

	private final ProofOfPayment proofOfPayment;

	public PaymentConfirmation(ProofOfPayment proofOfPayment) {
		this.proofOfPayment = proofOfPayment;
	}

	public ProofOfPayment getProofOfPayment() {
		return proofOfPayment;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(proofOfPayment.getPaymentId());
	}

	public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel in) {
			return new PaymentConfirmation(new ProofOfPayment(in.readString()));
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
