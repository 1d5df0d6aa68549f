package com.zenlavex.homemate.device.magiccube.fragment;

import com.zenlavex.homemate.data.DeviceType;

/**
 * A projector on the magic cube: its remote's keys.
 */
public class ProjectorControlFragment extends BaseIrKeysFragment {
    @Override
    protected int getRemoteType() {
        return DeviceType.PROJECTOR;
    }
}
