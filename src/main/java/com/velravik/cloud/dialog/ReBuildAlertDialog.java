/*
 * Shows a prompt for a folder name whose views are built in code when the dialog is first created.
 * Both buttons go to onClick, which tells confirm from cancel by identity and hands the typed
 * text, or the cancel, to OnRebuildListener. The listener can be set before or after showing,
 * since onClick reads it at click time.
 */
package com.velravik.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.utils.DensityConverter;

/**
 * Asks for the name of a new folder. Clicks only go to the listener, which dismisses the dialog.
 */
public class ReBuildAlertDialog extends Dialog implements View.OnClickListener {

	private EditText mNameEt;
	private Button mConfirmBtn, mCancelBtn;
	private OnRebuildListener listener;

	public ReBuildAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content exists only after onCreate, which runs when the dialog is first shown;
		// mNameEt and the buttons are null before that.
		setContentView(buildContent(getContext(), getContext().getString(R.string.velravik_cloud_create_folder)));
	}

	/**
	 * Title, name field and the confirm and cancel buttons, built in code.
	 */
	private View buildContent(Context context, String title) {
		int pad = DensityConverter.dp2px(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView titleTv = new TextView(context);
		titleTv.setText(title);
		root.addView(titleTv);
		mNameEt = new EditText(context);
		mNameEt.setSingleLine(true);
		root.addView(mNameEt, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout buttons = new LinearLayout(context);
		mCancelBtn = new Button(context);
		mCancelBtn.setText(R.string.velravik_cloud_cancel);
		mConfirmBtn = new Button(context);
		mConfirmBtn.setText(R.string.velravik_cloud_confirm);
		// Width 0 with weight 1 splits the row evenly, with cancel on the left and confirm on the
		// right.
		buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		mCancelBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		return root;
	}

	public void setOnRebuildListener(OnRebuildListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			// Without a listener the buttons do nothing, so the dialog stays open.
			return;
		}
		if (v == mConfirmBtn) {
			// The text is passed as typed: not trimmed, and empty when nothing was entered.
			listener.onConfirm(this, mNameEt.getText().toString());
		} else if (v == mCancelBtn) {
			listener.onCancel(this);
		}
	}

	public interface OnRebuildListener {
		void onConfirm(ReBuildAlertDialog dialog, String fileName);

		void onCancel(ReBuildAlertDialog dialog);
	}
}
