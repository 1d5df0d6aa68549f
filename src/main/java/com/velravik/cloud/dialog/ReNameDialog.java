/*
 * Asks for a new name for one DBCloudFileEntity: onCreate builds, in code, a title, a field filled
 * with the current name, and cancel and confirm buttons. setDBCloudEntity has to come before the
 * dialog is first shown, because onCreate reads the entity only once. onClick routes button clicks
 * to OnReNameListener with the edited text.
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
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.utils.DensityConverter;

/**
 * Asks for a new name of a cloud file or folder, starting from its current name. Clicks only go
 * to the listener, which dismisses the dialog.
 */
public class ReNameDialog extends Dialog implements View.OnClickListener {

	private DBCloudFileEntity mEntity;
	private EditText mNameEt;
	private Button mConfirmBtn, mCancelBtn;
	private OnReNameListener listener;

	public ReNameDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDBCloudEntity(DBCloudFileEntity entity) {
		mEntity = entity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		int pad = DensityConverter.dp2px(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		// With no entity, both the title and the field are empty.
		String name = mEntity == null ? "" : mEntity.getFile_name();
		TextView titleTv = new TextView(context);
		titleTv.setText(name);
		root.addView(titleTv);
		mNameEt = new EditText(context);
		mNameEt.setSingleLine(true);
		mNameEt.setText(name);
		// Puts the cursor after the last character, for example at 9 for "photo.jpg", so typing
		// continues the name.
		mNameEt.setSelection(name.length());
		root.addView(mNameEt, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout buttons = new LinearLayout(context);
		mCancelBtn = new Button(context);
		mCancelBtn.setText(R.string.velravik_cloud_cancel);
		mConfirmBtn = new Button(context);
		mConfirmBtn.setText(R.string.velravik_cloud_confirm);
		// Weight 1 gives both buttons equal width, with cancel on the left and confirm on the
		// right.
		buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		mCancelBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		setContentView(root);
	}

	public void setOnReNameListener(OnReNameListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			// With no listener the buttons do nothing and the dialog stays open.
			return;
		}
		if (v == mConfirmBtn) {
			// Passes the field as typed; it is unchanged from the old name if the user edited
			// nothing.
			listener.onConfirm(this, mNameEt.getText().toString());
		} else if (v == mCancelBtn) {
			listener.onCancel(this);
		}
	}

	public interface OnReNameListener {
		void onConfirm(ReNameDialog dialog, String newName);

		void onCancel(ReNameDialog dialog);
	}
}
