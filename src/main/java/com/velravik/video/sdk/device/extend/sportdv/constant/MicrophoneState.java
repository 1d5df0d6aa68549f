/*
 * Converts MicrophoneState constants to and from integer codes, CLOSE as 0 and OPEN as 1.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum MicrophoneState {
    CLOSE(0), OPEN(1);

    private int state;
    MicrophoneState(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Codes other than 0 and 1 yield null, so a result must be null-checked.
     */
    public static MicrophoneState getMicrophoneState(int state){
        if (CLOSE.state == state){
            return CLOSE;
        }else if (OPEN.state == state){
            return OPEN;
        }else{
            return null;
        }
    }

}
