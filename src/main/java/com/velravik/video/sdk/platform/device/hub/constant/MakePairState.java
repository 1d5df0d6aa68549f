/*
 * Maps the pairing-state codes 0x01 and 0x02 to START and STOP and back.
 */
package com.velravik.video.sdk.platform.device.hub.constant;

public enum  MakePairState {
    START(0x01),
    STOP(0x02);

    private int state;

    MakePairState(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static MakePairState getMakePairState(int state){
        if(state == START.state){
            return START;
        }else if(state == STOP.state){
            return STOP;
        }else{
            // Any other code gives null, so callers must check the lookup result.
            return null;
        }
    }
}
