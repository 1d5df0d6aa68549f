/*
 * Builds a screen with LocalFileFragment above a bar that shows the selected count and a button;
 * the fragment reports each change of selection through numberChanged. The button sends the
 * selection as JSON, together with the folder the user came from, to FileUploadDirChooseActivity
 * and then closes this screen.
 */
package com.velravik.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.fragment.LocalFileFragment;
import com.velravik.cloud.utils.ToastUtil;

/**
 * Picks local pictures and videos to upload, then goes on to choose the cloud folder they go to.
 * The "dir_id" extra is the folder the user came from.
 */
public class FileUploadActivity extends BaseActivity implements View.OnClickListener,
		LocalFileFragment.OnItemNumberChangeCallback {

	private LocalFileFragment mLocalFileFragment;
	private TextView mSelectedTv;
	private Button mUploadBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout content = new FrameLayout(this);
		content.setId(View.generateViewId());
		// Height 0 with weight 1 lets the fragment container take all the space the bottom bar
		// leaves.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bottom = new LinearLayout(this);
		mSelectedTv = new TextView(this);
		bottom.addView(mSelectedTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mUploadBtn = new Button(this);
		mUploadBtn.setText(R.string.velravik_cloud_dir_choose);
		mUploadBtn.setOnClickListener(this);
		bottom.addView(mUploadBtn);
		root.addView(bottom);
		setContentView(root);
		// Shows a count of zero before the fragment reports anything; it needs mSelectedTv, so it
		// must come after that view is created.
		numberChanged(0);

		mLocalFileFragment = new LocalFileFragment();
		mLocalFileFragment.setOnItemChangeCallback(this);
		getSupportFragmentManager().beginTransaction().replace(content.getId(), mLocalFileFragment).commit();
	}

	@Override
	public void numberChanged(int size) {
		mSelectedTv.setText(String.format(getString(R.string.velravik_cloud_select_all), size));
	}

	@Override
	public void onClick(View v) {
		// With nothing selected, only a toast appears and the screen stays open.
		if (mLocalFileFragment.getSelectedDatas().isEmpty()) {
			ToastUtil.showToast(R.string.velravik_cloud_select_edit_file);
			return;
		}
		Intent intent = new Intent(this, FileUploadDirChooseActivity.class);
		intent.putExtra(FileUploadDirChooseActivity.INTENT_KEY, FileUploadDirChooseActivity.INTENT_VALUE_UPLOAD);
		intent.putExtra("json", new Gson().toJson(mLocalFileFragment.getSelectedDatas()));
		// The incoming dir_id goes on as real_id, or null if the caller gave none. The finish call
		// after it keeps Back from returning here.
		intent.putExtra("real_id", getIntent().getStringExtra("dir_id"));
		startActivity(intent);
		finish();
	}
}
