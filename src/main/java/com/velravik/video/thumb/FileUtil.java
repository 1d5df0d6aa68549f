/*
 * Builds a per-account thumbnail cache directory, then writes and looks up record thumbnails in it
 * as PNG files named after a tag. saveRecordThumb and getRecordThumbPath both resolve the
 * directory through getCacheDir, which creates it when it is missing.
 */
package com.velravik.video.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.velravik.video.sdk.platform.entity.Session;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    private static final String MainDir = "VelravikCamera";
    private static final String PersonPortrait = "VelravikPortrait";
    private static final String RomDir = "Rom";
    private static final String CacheDir = "VelravikCache";
    private static final String SnapshotDir = "VelravikSnapshot";
    private static final String VideoDir = "VelravikVideo";
    private static final String VideoThumbsDir = "VelravikVideoThumb";

    /**
     * Returns false only for a null bitmap or a directory that does not exist. Write errors are
     * printed, not reported, so true does not prove the file was written.
     */
    public static boolean saveRecordThumb(Context context, String accountName,
                                          String filename, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        File dir = getCacheDir(context, accountName);

        if (dir == null || !dir.exists()) {
            return false;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Halves both sides while either side is at least 480, at most twice. For example,
        // 1920x1080 becomes 960x540 and then 480x270, 640x360 becomes 320x180, and 400x300 is
        // kept.
        if (bw < 480 && bh < 480) {

        } else {
            bw >>= 1;
            bh >>= 1;

            if (bw < 480 && bh < 480) {

            } else {
                bw >>= 1;
                bh >>= 1;
            }
        }

        // The file name is the tag plus .png, the same name getRecordThumbPath looks for; an
        // existing file of that name is overwritten.
        File f = new File(dir, filename + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            Bitmap bmp2 = Bitmap.createScaledBitmap(bitmap, bw, bh, true);
            bmp2.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * 获取程序缓存目录
     *
     * @param context
     * @param accountName
     */
    public static File getCacheDir(Context context, String accountName) {
        String localPath;
        // Uses external storage when it is mounted and the app's internal cache otherwise. Both
        // paths end in VelravikCamera/<account>/VelravikCache.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            localPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + MainDir
                    + File.separator
                    + accountName
                    + File.separator + CacheDir;
        } else {
            localPath = context.getCacheDir().getAbsolutePath() + File.separator
                    + "VelravikCamera" + File.separator + accountName
                    + File.separator + CacheDir;
        }

        // The mkdirs result is not checked here; both callers test exists() on the returned
        // directory instead.
        File file = new File(localPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Resolves the directory with the session username, so it finds what saveRecordThumb wrote
     * only when that call used the same account name. Returns null unless a regular file with the
     * tag's name exists.
     */
    public static String getRecordThumbPath(Context context, String filename) {
        File dir = getCacheDir(context, Session.getSession().getUsername());

        if (dir == null || !dir.exists()) {
            return null;
        }

        File file = new File(dir, filename + ".png");
        if (file.exists() && file.isFile()) {
            return file.getAbsolutePath();
        }

        return null;
    }

}
