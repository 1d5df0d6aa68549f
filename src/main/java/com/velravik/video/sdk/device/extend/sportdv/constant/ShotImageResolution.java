/*
 * Pairs each shot image size with an integer code from 1 to 9 and a label such as 1024*768;
 * getShotImageResolution maps a code back to its constant.
 */
package com.velravik.video.sdk.device.extend.sportdv.constant;

public enum ShotImageResolution {
    SIZE_1024_768(1, "1024*768"),
    SIZE_1280_800(2, "1280*800"),
    SIZE_1280_1024(3, "1280*1024"),
    SIZE_1366_768(4, "1366*768"),
    SIZE_1440_900(5, "1440*900"),
    SIZE_1600_900(6, "1600*900"),
    SIZE_1680_1050(7, "1680*1050"),
    SIZE_1920_1200(8, "1920*1200"),
    SIZE_2560_1600(9, "2560*1600");

    /**
     * Codes follow declaration order, 1 for SIZE_1024_768 up to 9 for SIZE_2560_1600; they are not
     * derived from the pixel sizes.
     */
    int resolution;
    /**
     * Label matching the constant name with * in place of _, for example 1366*768 for
     * SIZE_1366_768.
     */
    String description;
    ShotImageResolution(int resolution, String description){
        this.resolution = resolution;
        this.description = description;
    }

    public int getResolution(){
        return resolution;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares the code with each constant in declaration order and returns the first match; for
     * example 5 gives SIZE_1440_900, and 0 or anything above 9 gives null.
     */
    public static ShotImageResolution getShotImageResolution(int resolution){
        if (SIZE_1024_768.resolution == resolution){
            return SIZE_1024_768;
        }else if (SIZE_1280_800.resolution == resolution){
            return SIZE_1280_800;
        }else if (SIZE_1280_1024.resolution == resolution){
            return SIZE_1280_1024;
        }else if (SIZE_1366_768.resolution == resolution){
            return SIZE_1366_768;
        }else if (SIZE_1440_900.resolution == resolution){
            return SIZE_1440_900;
        }else if (SIZE_1600_900.resolution == resolution){
            return SIZE_1600_900;
        }else if (SIZE_1680_1050.resolution == resolution){
            return SIZE_1680_1050;
        }else if (SIZE_1920_1200.resolution == resolution){
            return SIZE_1920_1200;
        }else if (SIZE_2560_1600.resolution == resolution){
            return SIZE_2560_1600;
        }else{
            return null;
        }
    }
}
