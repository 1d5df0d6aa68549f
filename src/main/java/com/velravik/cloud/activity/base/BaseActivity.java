/*
 * Every cloud screen extends this activity for module setup, one reusable blocking progress
 * dialog, and a network check that warns the user when it fails. The dialog is made on first use,
 * kept for later calls and dismissed in onDestroy.
 */
package com.velravik.cloud.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velravik.cloud.R;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.utils.ToastUtil;

/**
 * Base of the cloud screens: sets the module up, shows a waiting dialog and checks the network.
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the module is set up before the framework restores any
		// fragments from the saved state.
		VelravikCloudModule.init(this);
		super.onCreate(savedInstanceState);
	}

	public void showProgDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			// Not cancelable, so only dismissProgDialog closes it.
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		// Calling again while it is shown only changes the text; nothing is shown once the
		// activity is finishing.
		if (!mProgressDialog.isShowing() && !isFinishing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * True when a network is connected; otherwise shows the network error and returns false.
	 */
	public boolean checkNetState() {
		return checkNetState(this);
	}

	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network and gets the same toast.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ToastUtil.showToast(R.string.network_error);
		return false;
	}

	@Override
	protected void onDestroy() {
		dismissProgDialog();
		super.onDestroy();
	}
}
