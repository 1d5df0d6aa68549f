package com.zenlavex.homemate.device.magiccube.fragment;

import com.zenlavex.homemate.data.DeviceType;

/**
 * A set-top box on the magic cube: its remote's keys.
 */
public class STBControlFragment extends BaseIrKeysFragment {
    @Override
    protected int getRemoteType() {
        return DeviceType.STB;
    }
}
