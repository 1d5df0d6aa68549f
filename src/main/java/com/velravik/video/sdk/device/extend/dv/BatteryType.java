/*
 * Converts BatteryType constants to and from integer codes: getType gives the code and
 * getBatteryType reverses it.
 */
package com.velravik.video.sdk.device.extend.dv;

public enum BatteryType {
    POWER(0), BATTREY(1);

    private int typeValue;

    BatteryType(int typeValue){
        this.typeValue = typeValue;
    }

    public int getType(){
        return this.typeValue;
    }

    /**
     * Codes other than 0 and 1 throw IllegalArgumentException instead of returning null.
     */
    public static BatteryType getBatteryType(int typeValue){
        if (POWER.typeValue == typeValue){
            return POWER;
        }else if (BATTREY.typeValue == typeValue){
            return BATTREY;
        }else{
            throw new IllegalArgumentException("Not support type value") ;
        }
    }

}
