/*
 * Converts RecordAction constants to and from integer codes, CLOSE as 0 and OPEN as 1.
 */
package com.velravik.video.sdk.device.extend.dv;

public enum  RecordAction {

    CLOSE(0), OPEN(1);

    private int actionValue;

    RecordAction(int actionValue){
        this.actionValue = actionValue;
    }

    public int getAction(){
        return actionValue;
    }

    /**
     * An unknown code, such as 2, throws IllegalArgumentException rather than returning null.
     */
    public static RecordAction getRecordAction(int value){
        if (CLOSE.actionValue == value){
            return CLOSE;
        }else if (OPEN.actionValue == value){
            return OPEN;
        }else{
            throw new IllegalArgumentException("Not support record action value");
        }
    }
}
