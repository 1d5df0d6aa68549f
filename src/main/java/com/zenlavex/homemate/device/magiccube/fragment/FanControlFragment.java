package com.zenlavex.homemate.device.magiccube.fragment;

import com.zenlavex.homemate.data.DeviceType;

/**
 * A fan on the magic cube: its remote's keys.
 */
public class FanControlFragment extends BaseIrKeysFragment {
    @Override
    protected int getRemoteType() {
        return DeviceType.FAN;
    }
}
