/*
 * Shows the pairing instructions page of MatchBrandActivity's pager. The next button advances the
 * pager, and the left button or the back key steps one page back; each passes on the bundle this
 * page last received.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class PairStepFragment extends BaseFragment {
    private View rootView;
    private NavigationBar navigationBar;
    private Button nextStepBtn;

    private Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is created again, so the
        // lookups and listeners below are redone on the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rf_init_tip, container, false);
        }

        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.pairing_model));
        navigationBar.setBarLeftListener(this);
        nextStepBtn = (Button) rootView.findViewById(R.id.next);
        nextStepBtn.setOnClickListener(this);
        removeRootView(rootView);
        return rootView;
    }

    @Override
    public void onLeftButtonClick(View view) {
        // Called both by the navigation bar and by the activity's back key handling.
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).SwitchPreFragment(bundle,device);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (isAdded()) {
            switch (view.getId()) {
                case R.id.next:
                    ((MatchBrandActivity) getActivity()).SwitchNextFragment(bundle,device);
                    break;
                case R.id.left_iv:
                    ((MatchBrandActivity) getActivity()).SwitchPreFragment(bundle, device);
                    break;
            }
        }
    }

    /**
     * The bundle is kept whole, so keys set by earlier pages, such as the brand, reach the test
     * page unchanged apart from the device entry. A null bundle is stored as well.
     */
    @Override
    public void setData(Bundle bundle) {
        this.bundle = bundle;
        if (bundle != null) {
            device = (Device) bundle.getSerializable("device");
            DeviceBrand deviceBrand= (DeviceBrand) bundle.getSerializable("brand");
        }
    }
}
