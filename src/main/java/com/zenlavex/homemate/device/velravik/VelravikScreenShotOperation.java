/*
 * Static helpers that save snapshots and recordings from a VelravikPlayer into the directory
 * returned by LogcatHelper's getDir, then broadcast a media scan so the saved file shows up in
 * gallery apps. screenShot and saveCoverImage both write "<name>.png". screenShot skips a name
 * that already exists, while saveCoverImage deletes the old file and overwrites it. recordVideo is
 * called with true to start and later with false to stop. Between those two calls, the path of the
 * running recording is kept in one static field, so only one recording is tracked at a time.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velravik.video.sdk.player.VelravikPlayer;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.logcat.LogcatHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * Description:大乐工具类
 */
public class VelravikScreenShotOperation {

    /**
     * Path passed to the most recent recordVideo(true), kept until recordVideo(false) scans it and
     * sets it back to null; being static, every caller shares it.
     */
    private static String sRecordPath;

    /**
     * 截屏
     */
    public static void screenShot(Context context, String name, VelravikPlayer player) {
        // A null player makes the call a silent no-op, with no toast, unlike the SD card check
        // below.
        if (player == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(context, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        //获取存储路径并创建文件
        String shotDir = LogcatHelper.getInstance(context).getDir(context)
                + File.separator + name + ".png";
        File shotPicFile = new File(shotDir);
        // If "<name>.png" already exists, nothing happens: no capture, toast or scan. Otherwise an
        // empty file is created first, and then its path is handed to player.screenShot.
        if (!shotPicFile.exists()) {
            try {
                shotPicFile.createNewFile();
                //存储到指定目录
                player.screenShot(shotDir, false, false);
                // The success toast and the scan follow directly after player.screenShot returns.
                ToastUtil.showToast(R.string.save_success);
                scanPhoto(context, shotDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 扫描图片，以便处理之后可以在该应用的目录中中看到缩略图
     *
     * @param context 上下文对象
     * @param file    需要扫描的文件
     */
    private static void scanPhoto(Context context, String file) {
        // The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with a file Uri asks the media scanner to
        // index that one file; the same helper is used for both png and mp4 files.
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file1 = new File(file);
        Uri uri = Uri.fromFile(file1);
        i.setData(uri);
        context.sendBroadcast(i);
    }

    /**
     * 录像
     */
    public static void recordVideo(Context context, boolean isRecord, VelravikPlayer player) {
        if (player == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(context, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        //开始录像
        if (isRecord) {
            // The fourteen-digit timestamp gives names such as "HomeMate_<14 digits>.mp4", so
            // recordings started in different seconds get distinct files.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(System.currentTimeMillis());
            //获取存储路径
            String recordDir = "HomeMate_" + time + ".mp4";
            String videoPath = LogcatHelper.getInstance(context).getDir(context)
                    + File.separator + recordDir;
            //设置存储路径
            player.startRecord(videoPath);
            // The path is stored after startRecord so the later stop call can scan the finished
            // file.
            sRecordPath = videoPath;
        } else {
            //停止录像并保存
            MyLogger.kLog().i("保存录像成功");
            // The stop branch always shows the toast and calls stopRecord, but it scans only if a
            // start path was stored.
            ToastUtil.showToast(R.string.save_success);
            player.stopRecord();
            if (sRecordPath != null) {
                scanPhoto(context, sRecordPath);
                sRecordPath = null;
            }
        }
    }

    /**
     * 保存封面
     */
    public static void saveCoverImage(Context context, String name, VelravikPlayer player) {
        if (player == null) {
            return;
        }
        // Unlike screenShot, an unusable SD card here returns without a toast.
        if (!SDCardUtil.isSDCardUseable()) {
            return;
        }
        //获取存储路径并创建文件
        String shotDir = LogcatHelper.getInstance(context).getDir(context)
                + File.separator + name + ".png";
        File shotPicFile = new File(shotDir);
        // The old cover is deleted so the new capture replaces it; no toast or scan follows.
        if (shotPicFile.exists()) {
            shotPicFile.delete();
        }
        if (!shotPicFile.exists()) {
            try {
                shotPicFile.createNewFile();
                //存储到指定目录
                player.screenShot(shotDir, false, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This builds the same path that saveCoverImage and screenShot write to, so a saved cover can
     * be found again by its name.
     */
    public static String getCoverImagePath(Context context, String name) {
        return LogcatHelper.getInstance(context).getDir(context)
                + File.separator + name + ".png";
    }
}
