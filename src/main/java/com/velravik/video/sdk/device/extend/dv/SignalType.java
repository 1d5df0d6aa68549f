/*
 * Converts SignalType constants to and from integer codes, WIFI as 0 and CELLULAR_DATA as 1.
 */
package com.velravik.video.sdk.device.extend.dv;

public enum  SignalType {

    WIFI(0), CELLULAR_DATA(1);

    private int typeValue;
    SignalType(int typeValue){
        this.typeValue = typeValue;
    }

    public int getType(){
        return this.typeValue;
    }

    /**
     * Inverse of getType; codes outside 0 and 1 throw IllegalArgumentException.
     */
    public static SignalType getSignalType(int typeValue){
        if (WIFI.typeValue == typeValue){
            return WIFI;
        }else if (CELLULAR_DATA.typeValue==typeValue){
            return CELLULAR_DATA;
        }else{
            throw new IllegalArgumentException("Not support type value");
        }
    }
}
