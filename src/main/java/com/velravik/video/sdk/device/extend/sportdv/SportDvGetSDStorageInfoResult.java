/*
 * Exposes three storage sizes held in a nested Body; each getter reads one field and throws
 * NullPointerException while body is null.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class SportDvGetSDStorageInfoResult  extends DeviceExtendJsonResult{

    private Body body;

    public int getTotalSize(){
        if (body == null){
            throw new NullPointerException("body is null");
        }

        return body.total_size;
    }

    public int getNormalUsedSize(){
        if (body == null){
            throw new NullPointerException("body is null");
        }

        return body.normal_use_size;
    }

    public int getWarnUsedSize(){
        if (body == null){
            throw new NullPointerException("body is null");
        }

        return body.warn_use_size;
    }


    /**
     * Field names stay in snake_case and match the getters: total_size for getTotalSize,
     * normal_use_size for getNormalUsedSize, warn_use_size for getWarnUsedSize.
     */
    class Body{
        /*总的空间大小*/
        int total_size;

        /*普通录像已经使用大小*/
        int normal_use_size;

        /*报警录像已经使用大小*/
        int warn_use_size;
    }
}
