package com.zenlavex.homemate.device.magiccube.irlearn;

import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.fragment.BaseIrKeysFragment;

/**
 * A self-defined remote: only the keys learned from the user's own remote.
 */
public class CustomRemoteFragment extends BaseIrKeysFragment {
    @Override
    protected int getRemoteType() {
        return DeviceType.SELF_DEFINE_IR;
    }

    @Override
    protected boolean isLearnedRemote() {
        return true;
    }
}
