/*
 * Converts RecordStatus constants to and from integer codes, IDEL as 0 and RECORDING as 1.
 */
package com.velravik.video.sdk.device.extend.dv;

public enum  RecordStatus {

    IDEL(0), RECORDING(1);

    private int statusValue;
    RecordStatus(int statusValue){
        this.statusValue = statusValue;
    }

    public int getStatus(){
        return statusValue;
    }

    /**
     * Matches the code against each constant in turn; any value besides 0 or 1 throws
     * IllegalArgumentException.
     */
    public static RecordStatus getRecordStatus(int value){
        if (IDEL.statusValue == value){
            return IDEL;
        }else if (RECORDING.statusValue == value){
            return RECORDING;
        }else{
            throw new IllegalArgumentException("Not support status value");
        }
    }
}
