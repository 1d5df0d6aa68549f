/*
 * Token request result, holding the token bean received in the constructor beside the base cmd,
 * error code and index; the getter returns that same object.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

public class VelravikGetTokenEvent extends BaseEvent{
    private VelravikGetTokenBean mVelravikGetTokenBean;

    public VelravikGetTokenEvent(int cmd, int errorCode, int index, VelravikGetTokenBean velravikGetTokenBean) {
        super(cmd, errorCode, index);
        mVelravikGetTokenBean = velravikGetTokenBean;
    }

    public VelravikGetTokenBean getVelravikGetTokenBean() {
        return mVelravikGetTokenBean;
    }
}
