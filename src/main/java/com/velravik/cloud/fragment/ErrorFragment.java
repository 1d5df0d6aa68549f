/*
 * Builds its view in code: a centred column with a network error message and a reload button. The
 * fragment is itself the button's listener, and it asks its host activity to rebuild the current
 * tab.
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
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.fragment.base.BaseFragment;

/**
 * Shown when a tab of the cloud main screen failed to load; its button loads the tab again.
 */
public class ErrorFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		TextView text = new TextView(getActivity());
		text.setText(R.string.network_error);
		root.addView(text);
		Button reload = new Button(getActivity());
		reload.setText(R.string.velravik_cloud_reload);
		reload.setOnClickListener(this);
		root.addView(reload);
		return root;
	}

	/**
	 * Casts ct, the activity stored in BaseFragment.onAttach, to MainActivity, so this click needs
	 * the fragment to be hosted by MainActivity.
	 */
	@Override
	public void onClick(View v) {
		((MainActivity) ct).refreshFra();
	}
}
