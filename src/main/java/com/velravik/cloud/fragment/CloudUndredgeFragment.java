/*
 * Builds its view in code, without a layout file: a centred column with a message and a button.
 * Tapping the button opens the order page for adding the personal cloud storage service.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * Cloud tab of a user without a cloud storage service: says so and leads to the order page.
 */
public class CloudUndredgeFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView text = new TextView(getActivity());
		text.setText(R.string.velravik_cloud_cloud_undredge);
		root.addView(text);
		Button dredge = new Button(getActivity());
		dredge.setText(R.string.velravik_cloud_dredge);
		dredge.setOnClickListener(this);
		root.addView(dredge);
		return root;
	}

	@Override
	public void onClick(View v) {
		// ct is the activity stored by BaseFragment.onAttach. The two trailing nulls are passed on
		// unchanged to startActivityForAddService.
		OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
	}
}
