/*
 * Converts QueryType constants to and from integer codes, FORWARD as 1 and BACKWARD as 2.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum  QueryType {
    FORWARD(1), BACKWARD(2);

    private int type;
    QueryType(int type){
        this.type= type;
    }

    public int getTypeValue(){
        return this.type;
    }

    /**
     * Any code other than 1 or 2, including 0, throws IllegalArgumentException.
     */
    public static QueryType getQueryType(int type){
        if (FORWARD.type == type){
            return FORWARD;
        }else if (BACKWARD.type==type){
            return BACKWARD;
        }else{
            throw new IllegalArgumentException("not support type value");
        }
    }
}
