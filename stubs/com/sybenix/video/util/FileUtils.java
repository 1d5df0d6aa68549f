// Stand-in for com.sybenix.video.util.FileUtils of the camera host app, which is not part of this
// project, written from its caller: a camera's thumbnail file, kept as <deviceId>.png in the
// account's cache folder of the project's com.velravik.video.thumb.FileUtil.
package com.sybenix.video.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.velravik.video.thumb.FileUtil;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    /** Path of the device's thumbnail (existing or not); null when the cache folder can't be made. */
    public static String getDeviceThumbAbsolutePath(Context context, String account, String deviceId) {
        File dir = FileUtil.getCacheDir(context, account);
        if (dir == null || !dir.exists()) {
            return null;
        }
        return new File(dir, deviceId + ".png").getAbsolutePath();
    }

    /** Saves the thumbnail at the path above, scaled down as FileUtil does for record thumbnails. */
    public static boolean saveDeviceThumb(Context context, String account, String deviceId, Bitmap bitmap) {
        return FileUtil.saveRecordThumb(context, account, deviceId, bitmap);
    }
}
