/*
 * Maps the integer codes 0 and 1 to the two alert modes and back.
 */
package com.velravik.video.sdk.platform.device.hub.constant;

public enum AlertMode {
    UNDO_DEFENSE(0),  //撤防
    DO_DEFENSE(1);   //布防

    private int mode;

    AlertMode(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static AlertMode getAlertMode(int mode){
        if(UNDO_DEFENSE.mode == mode){
            return UNDO_DEFENSE;
        }else if(DO_DEFENSE.mode == mode){
            return DO_DEFENSE;
        }else{
            // Any other code falls back to UNDO_DEFENSE, so this lookup never returns null.
            return UNDO_DEFENSE;
        }
    }
}
