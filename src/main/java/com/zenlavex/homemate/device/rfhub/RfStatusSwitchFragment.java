/*
 * Inflates the RF switch layout that has separate on and off buttons, and adds both to the
 * inherited mainIrKeyButtons list.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlavex.homemate.R;

public class RfStatusSwitchFragment extends RfBaseFragment {
	/**
	 * Both buttons are bound in initView and stay null until onViewCreated runs.
	 */
	protected Button on;
	protected Button off;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rf_switch_status, container, false);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// initView comes before super.onViewCreated so that both buttons are already listed, with
		// on first and off second, when the base class runs.
		initView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	private void initView(View view) {
		on = (Button) view.findViewById(R.id.on);
		off = (Button) view.findViewById(R.id.off);
		mainIrKeyButtons.add(on);
		mainIrKeyButtons.add(off);
	}


}
