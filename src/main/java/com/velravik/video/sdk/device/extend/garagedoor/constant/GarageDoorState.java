/*
 * Converts GarageDoorState constants to and from integer codes, OPEN as 0 and CLOSE as 1.
 */
package com.velravik.video.sdk.device.extend.garagedoor.constant;

public enum  GarageDoorState {
    OPEN(0), CLOSE(1);

    int state;

    GarageDoorState(int state){
        this.state = state;
    }

    public int getState(){
        return this.state;
    }


    /**
     * Never throws: any unmatched code, such as 5 or -1, falls through to CLOSE.
     */
    public static GarageDoorState getGarageDoorState(int state){
        if (state == OPEN.state){
            return OPEN;
        }else if (state == CLOSE.state){
            return CLOSE;
        }else{
            return CLOSE;
        }
    }
}
