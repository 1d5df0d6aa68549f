package com.zenlavex.homemate.device.magiccube.fragment;

import com.zenlavex.homemate.data.DeviceType;

/**
 * An air conditioner whose remote sends keys (not states) on the magic cube: its remote's keys.
 */
public class ACSimpleControlFragment extends BaseIrKeysFragment {
    @Override
    protected int getRemoteType() {
        return DeviceType.AC;
    }
}
