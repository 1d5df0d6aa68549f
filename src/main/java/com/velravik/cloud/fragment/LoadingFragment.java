/*
 * Builds in code a vertically centred column with an indeterminate spinner above a waiting
 * message; it keeps no state and handles no clicks.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.fragment.base.BaseFragment;

/**
 * Shown while a tab of the cloud main screen loads.
 */
public class LoadingFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		// Added first, so the spinner sits above the text. A ProgressBar made from the context
		// alone gets the default indeterminate spinner style.
		root.addView(new ProgressBar(getActivity()));
		TextView text = new TextView(getActivity());
		text.setText(R.string.velravik_cloud_waiting);
		root.addView(text);
		return root;
	}
}
