/*
 * Pairs each recording quality with an integer code from 1 to 9 and a display label; getQuality
 * and getDescription read them, and getRecordQuality maps a code back to its constant.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum RecordQuality {
    VGA(1,"VGA"),
    Q_720_30(2,"720*30"),
    Q_720_60(3,"720*60"),
    Q_1080_30(4,"1080*30"),
    Q_1080_60(5,"1080*60"),
    Q_2000_30(6,"2K*30"),
    Q_2000_60(7,"2K*60"),
    Q_4000_30(8,"4K*30"),
    Q_4000_60(9,"4K*60");

    /**
     * Codes rise by one with each constant in declaration order, from VGA at 1 to Q_4000_60 at 9.
     */
    int quality;
    /**
     * Label text, for example 1080*60 for Q_1080_60; getRecordQuality does not look at it.
     */
    String description;
    RecordQuality(int quality, String description){
        this.quality = quality;
        this.description = description;
    }

    public int getQuality(){
        return quality;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Checks the constants in order; for example 4 matches Q_1080_30, while 0 or 10 returns null.
     */
    public static RecordQuality getRecordQuality(int quality){
        if (VGA.quality == quality){
            return VGA;
        }else if (Q_720_30.quality == quality){
            return Q_720_30;
        }else if (Q_720_60.quality == quality){
            return Q_720_60;
        }else if (Q_1080_30.quality == quality){
            return Q_1080_30;
        }else if (Q_1080_60.quality == quality){
            return Q_1080_60;
        }else if (Q_2000_30.quality == quality){
            return Q_2000_30;
        }else if (Q_2000_60.quality == quality){
            return Q_2000_60;
        }else if (Q_4000_30.quality == quality){
            return Q_4000_30;
        }else if (Q_4000_60.quality == quality){
            return Q_4000_60;
        }else{
            return null;
        }
    }
}
