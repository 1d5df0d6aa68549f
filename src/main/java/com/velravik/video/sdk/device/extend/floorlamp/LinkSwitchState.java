/*
 * Converts LinkSwitchState constants to and from integer codes, OPEN as 1 and CLOSE as 2.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

public enum  LinkSwitchState {

    OPEN(1), CLOSE(2);

    private int stateValue;

    LinkSwitchState(int stateValue){
        this.stateValue = stateValue;
    }

    public int getStateValue(){
        return stateValue;
    }

    /**
     * Zero is not a valid code here: getLinkSwitchState(0) throws IllegalArgumentException, as
     * does any value other than 1 or 2.
     */
    public static LinkSwitchState getLinkSwitchState(int value){
        if (OPEN.stateValue == value){
            return OPEN;
        }else if (CLOSE.stateValue == value){
            return CLOSE;
        }else{
            throw new IllegalArgumentException("Not support value");
        }
    }
}
