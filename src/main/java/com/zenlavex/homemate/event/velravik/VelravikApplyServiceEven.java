/*
 * Result event for a service application, pairing the base cmd, error code and index with a
 * response bean. The bean is stored as passed, so the getter returns null if none was given.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.VelravikApplyServiceResponeBean;

public class VelravikApplyServiceEven extends BaseEvent {
    private VelravikApplyServiceResponeBean mVelravikApplyServiceResponeBean;

    public VelravikApplyServiceEven(int cmd, int errorCode, int index, VelravikApplyServiceResponeBean velravikApplyServiceResponeBean) {
        super(cmd, errorCode, index);
        mVelravikApplyServiceResponeBean = velravikApplyServiceResponeBean;
    }

    public VelravikApplyServiceResponeBean getVelravikApplyServiceResponeBean() {
        return mVelravikApplyServiceResponeBean;
    }
}
