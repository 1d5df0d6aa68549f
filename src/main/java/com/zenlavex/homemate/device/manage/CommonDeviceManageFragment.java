/*
 * Fragment whose view is simply the inflated fragment_common_device_manage layout, with no logic
 * beyond BaseFragment. Inflating with false leaves attaching the view to the container to the
 * fragment manager.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;

public class CommonDeviceManageFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_device_manage,
                container,
                false);
    }

}
