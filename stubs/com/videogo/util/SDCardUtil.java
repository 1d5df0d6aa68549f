// Stand-in for com.videogo.util.SDCardUtil of a camera SDK that no Maven registry serves, written
// from its callers: whether external storage can be written.
package com.videogo.util;

import android.os.Environment;

public class SDCardUtil {

    private SDCardUtil() {
    }

    /** True when external storage is mounted read-write. */
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
