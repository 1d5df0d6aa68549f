/*
 * Formats a byte count as text with two decimals and a B, K, M or G suffix, dividing by 1024 at
 * each step up.
 */
package com.zenlavex.homemate.device.velravik;

import java.text.DecimalFormat;

/**
 * 文件容量数据格式转换
 * */

public class FileSizeTranslate {

    public static String FormetFileSize(long fileS) {// 转换文件大小
        String fileSizeString;
        // The "#.00" pattern drops a leading zero, so 0 gives ".00B", 512 gives "512.00B" and 1536
        // gives "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
