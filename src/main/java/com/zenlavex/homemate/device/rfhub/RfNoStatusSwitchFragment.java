/*
 * Inflates the no-status RF switch layout and puts its single on/off button into the inherited
 * mainIrKeyButtons list.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlavex.homemate.R;

/**
 * 无状态射频开关Fragment
 */
public class RfNoStatusSwitchFragment extends RfBaseFragment {
	/**
	 * Bound in initView after the view is inflated, so it is null before onViewCreated runs.
	 */
	protected Button onOff;//主界面开关button

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rf_switch_no_status, container, false);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// initView runs before super.onViewCreated, so the list already holds the button when the
		// base class's onViewCreated runs.
		initView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	private void initView(View view) {
		onOff = (Button) view.findViewById(R.id.onOff);
		mainIrKeyButtons.add(onOff);
	}



}
