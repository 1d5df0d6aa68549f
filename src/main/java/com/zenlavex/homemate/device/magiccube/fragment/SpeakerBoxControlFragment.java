package com.zenlavex.homemate.device.magiccube.fragment;

import com.zenlavex.homemate.data.DeviceType;

/**
 * A speaker on the magic cube: its remote's keys.
 */
public class SpeakerBoxControlFragment extends BaseIrKeysFragment {
    @Override
    protected int getRemoteType() {
        return DeviceType.SPEAKER_BOX;
    }
}
