/*
 * Shared base of the cloud fragments. It stores the host activity on attach, gives subclasses one
 * lazily built, non-cancelable progress dialog and a network check, and dismisses the dialog when
 * the fragment is destroyed.
 */
package com.velravik.cloud.fragment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.velravik.cloud.activity.base.BaseActivity;

/**
 * Base of the cloud fragments. ct is the activity the fragment is attached to.
 */
public class BaseFragment extends Fragment {

	protected Activity ct;
	private ProgressDialog mProgressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ct = getActivity();
	}

	/**
	 * One dialog is reused across calls, and only its message changes. It is not shown again while
	 * it is already showing, or while the activity is null or finishing.
	 */
	protected void showProgDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(ct);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing() && ct != null && !ct.isFinishing()) {
			mProgressDialog.show();
		}
	}

	protected void dismissProgDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected boolean checkNetState() {
		return BaseActivity.checkNetState(ct);
	}

	@Override
	public void onDestroy() {
		dismissProgDialog();
		super.onDestroy();
	}
}
