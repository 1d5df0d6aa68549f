/*
 * Converts FileType constants to and from integer codes: ALL 0, NORMAL_RECORD 1, PROTECTED_RECORD
 * 2, PHOTO 3.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum  FileType {

    ALL(0), NORMAL_RECORD(1), PROTECTED_RECORD(2), PHOTO(3);

    /**
     * Package-private, so code in this package can read type directly as well as through
     * getTypeValue.
     */
    int type;

    FileType(int type){
        this.type= type;
    }

    public int getTypeValue(){
        return this.type;
    }

    /**
     * Codes outside 0 to 3 throw IllegalArgumentException.
     */
    public static FileType getFileType(int type){
        if (ALL.type == type){
            return ALL;
        }else if (NORMAL_RECORD.type == type){
            return NORMAL_RECORD;
        }else if (PROTECTED_RECORD.type==type){
            return PROTECTED_RECORD;
        }else if (PHOTO.type==type){
            return PHOTO;
        }else{
            throw new IllegalArgumentException("not support type value");
        }
    }
}
