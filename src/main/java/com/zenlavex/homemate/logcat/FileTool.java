/*
 * Manages files in the log folder: it checks whether external storage is mounted, prunes old
 * HomeMate .txt logs, and copies a database file into the log folder in the background.
 * deleteOldFiles relies on sortFiles putting the array newest first, so it only looks at files
 * past the 20 newest. Each copy method runs an AsyncTask. Its doInBackground picks external
 * storage or the app's files directory, copies with FileChannel.transferTo and closes both streams
 * through closeQuietly, and onPostExecute then shows a success or failure toast. The folder name
 * comes from LogcatHelper.DIRECTORY_NAME, which LogcatHelper.getDir may replace.
 */
package com.zenlavex.homemate.logcat;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件操作相关
 */
public class FileTool {

    /**
     * Prefix of every log and database-copy file name built in this package, and the starting
     * value of LogcatHelper.DIRECTORY_NAME until getDir replaces it.
     */
    public static final String FILANAME = "HomeMate";
    private static final String TAG = "FileTool";

    /**
     * SDCard是否可用
     *
     * @return true：可用  false：不可用
     */
    public static boolean isSDCardMounted() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount or any other state returns
        // false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取SDCard跟目录
     *
     * @return SDCard目录
     */
    public static String getSDCardBaseDir() {
        if (isSDCardMounted()) {
            // Callers get null when storage is not mounted, so they check isSDCardMounted first,
            // as LogcatHelper.getDir does.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 删除旧日志文件，最多保留20个日志文件
     *
     * @param fileArr 文件数组
     */
    public static void deleteOldFiles(File[] fileArr) {
        // Nothing happens with 20 or fewer files. With 25, the array is sorted newest first and
        // indices 20 to 24, the five oldest, are the only deletion candidates.
        if (fileArr != null && fileArr.length > 20) {
            sortFiles(fileArr);
            final int SIZE = fileArr.length;
            for (int i = 20; i < SIZE; i++) {
                File fileItem = fileArr[i];
                String fileName = fileItem.getName();
                // indexOf == 0 means "starts with the prefix". Only the .txt logs are deleted: the
                // camera's screenshots and recordings share the folder and the prefix. Other files
                // still take one of the 20 kept slots.
                if (!StringUtil.isEmpty(fileName) && fileName.indexOf(FILANAME) == 0 && fileName.endsWith(".txt")) {
                    MyLogger.commLog().d("deleteOldFiles()-fileName:" + fileItem.getName());
                    // The file is removed here, right away.
                    fileItem.delete();
                }
            }
        }
    }

    /**
     * 文件排序(按修改时间从近到远)
     *
     * @param fileArr 文件数组
     */
    private static void sortFiles(File[] fileArr) {
        if (fileArr != null && fileArr.length > 0) {
            // Sorts in place, so the caller's array is reordered, newest first. If file1 was
            // modified at 100 and file2 at 200, the difference is -100, compare returns 1 and
            // file2 comes first. Only the sign of the long difference is used, so no int overflow
            // can occur.
            Arrays.sort(fileArr, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    long time = file1.lastModified() - file2.lastModified();
                    if (time < 0) {
                        return 1;
                    } else if (time == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
    }

    /**
     * 拷贝数据库文件到SDCard
     *
     * @param dbName 数据库名
     */
    public static void copyDB2SDCard(final String dbName) {
        AsyncTask task = new AsyncTask<Void, Void, Integer>() {

            public static final int SUCCESS = 0;
            public static final int FAIL = 1;

            @Override
            protected Integer doInBackground(Void... voids) {
                // Starts as FAIL and becomes SUCCESS only after transferTo returns without
                // throwing; any exception leaves it FAIL.
                int ret = FAIL;
                File dbFile = new File("/data/data/com.smarthome.puppyoo/databases/" + dbName);
                // The name is the prefix, an underscore, a yyyyMMddHHmmss.SSS timestamp, and then
                // dbName with no separator before it.
                String fileName = "HomeMate" + "_" + LogcatHelper.getFileNameTime() + dbName;
                String dirStr;
                // Same storage choice as LogcatHelper.getDir, but DIRECTORY_NAME only names the
                // log folder after getDir has set it to the app name. The folder is not created
                // here: if it is missing, opening the output throws FileNotFoundException and the
                // result is FAIL.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dirStr = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LogcatHelper.DIRECTORY_NAME;
                } else {
                    dirStr = ViHomeApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + LogcatHelper.DIRECTORY_NAME;
                }
                File file = new File(dirStr, fileName);
                if (dbFile.exists()) {
                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        fos = new FileOutputStream(file);
                        FileChannel outChannel = fos.getChannel();
                        fis = new FileInputStream(dbFile);
                        FileChannel inChannel = fis.getChannel();
                        // The length is read once before copying, and transferTo is asked for
                        // exactly that many bytes from position 0.
                        long size = dbFile.length();
                        inChannel.transferTo(0, size, outChannel);
                        ret = SUCCESS;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Either stream may still be null if its constructor threw; closeQuietly
                        // skips null, and a failure closing fis does not stop fos from being
                        // closed.
                        closeQuietly(fis);
                        closeQuietly(fos);
                    }
                } else {
                    ret = FAIL;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // Runs on the main thread after doInBackground; ret is never null, so unboxing it
                // for the comparison does not throw.
                if (ret == SUCCESS) {
                    Toast.makeText(ViHomeApplication.getAppContext(), "已保存数据库到SDCard", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViHomeApplication.getAppContext(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * 拷贝数据库文件到SDCard
     *
     * @param dbName 数据库名
     */
    public static void copyTVDB2SDCard(final String dbName) {
        // Same background copy and toast as copyDB2SDCard; only the source databases directory and
        // the timestamp in the file name differ.
        AsyncTask task = new AsyncTask<Void, Void, Integer>() {

            public static final int SUCCESS = 0;
            public static final int FAIL = 1;

            @Override
            protected Integer doInBackground(Void... voids) {
                int ret = FAIL;
                File dbFile = new File("/data/data/com.zenlavex.vihometv/databases/" + dbName);
                // The timestamp comes from getDateEN, so the name holds the MM-dd HH:mm:ss.SSS
                // form, with a space and colons in it.
                String fileName = "HomeMate" + "_" + LogcatHelper.getDateEN() + dbName;
                String dirStr;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dirStr = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LogcatHelper.DIRECTORY_NAME;
                } else {
                    dirStr = ViHomeApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + LogcatHelper.DIRECTORY_NAME;
                }
                File file = new File(dirStr, fileName);
                if (dbFile.exists()) {
                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        fos = new FileOutputStream(file);
                        FileChannel outChannel = fos.getChannel();
                        fis = new FileInputStream(dbFile);
                        FileChannel inChannel = fis.getChannel();
                        long size = dbFile.length();
                        inChannel.transferTo(0, size, outChannel);
                        ret = SUCCESS;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(fis);
                        closeQuietly(fos);
                    }
                } else {
                    ret = FAIL;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if (ret == SUCCESS) {
                    Toast.makeText(ViHomeApplication.getAppContext(), "已保存数据库到SDCard", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViHomeApplication.getAppContext(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Null-safe close that prints and swallows IOException, so a failure closing one stream never
     * keeps the next from being closed or the task from returning its result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
