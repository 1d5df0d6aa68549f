/*
 * Shows a full-screen overlay whose frame animation runs until dismiss is called. The popup is set
 * neither focusable nor touchable. dismiss and isShowing check for null, so they can be called
 * before show.
 */
package com.zenlavex.homemate.view.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenlavex.homemate.R;

public class BindPopup {
	private PopupWindow mPopup;
	private AnimationDrawable mProgressAnim;
	private Context mContext;

	public BindPopup(Context context) {
		mContext = context;
	}

	@SuppressLint("InflateParams")
	public void show() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.bind_popup, null);
		// The progress_iv image must hold an AnimationDrawable, or this cast throws.
		mProgressAnim = (AnimationDrawable) ((ImageView) view.findViewById(R.id.progress_iv)).getDrawable();
		mProgressAnim.start();
		mPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopup.setFocusable(false);
		mPopup.setTouchable(false);
		mPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		if (isShowing()) {
			mPopup.dismiss();
		}
		// The animation is stopped even when the popup is no longer showing.
		if (mProgressAnim != null) {
			mProgressAnim.stop();
		}
	}

	public boolean isShowing() {
		return mPopup != null && mPopup.isShowing();
	}
}
