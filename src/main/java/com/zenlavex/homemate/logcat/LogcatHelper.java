/*
 * Captures this process's logcat output into text files in the log folder, starting a new file
 * once the current one reaches 15 MB. getInstance gives one shared instance. start launches a
 * thread that resolves and prunes the folder through init, flags any running LogDumper to stop,
 * and pauses. It then creates and starts a new LogDumper unless a later start or stop has
 * happened. LogDumper runs logcat, appends timestamped lines that contain the pid, and checks the
 * file size every few lines, calling start again to rotate. PATH_LOGCAT is static state set by
 * getDir; DIRECTORY_NAME is also read by FileTool.
 */
package com.zenlavex.homemate.logcat;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.vihomelib.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {
    private static final String TAG = "LogcatHelper";
    /**
     * 15 × 1024 × 1024 = 15,728,640 bytes; once the current file reaches this length, a size check
     * in LogDumper.run rotates to a new file.
     */
    private static final int MEMORY_LOG_FILE_MAX_SIZE = 1024 * 1024 * 15;
    private static final int SDCARD_LOG_FILE_SAVE_DAYS = 7;
    private static final String fileFormat = "yyyyMMddHHmmss.SSS";

    /**
     * 存放log的文件夹名称
     */
    public static String DIRECTORY_NAME = FileTool.FILANAME;

    /**
     * Lazily created by getInstance and never cleared, so its mContext and pid last for the life
     * of the process.
     */
    private static LogcatHelper INSTANCE = null;
    /**
     * Set only by getDir and read by createDirs and each new LogDumper; it stays null until init
     * or getDir runs.
     */
    private static String PATH_LOGCAT;
    private LogDumper mLogDumper = null;
    /**
     * Bumped by every start() and stop(); guarded by this. A pending start only creates its
     * dumper if no later start or stop has happened.
     */
    private int mStartGeneration = 0;
    private int mPId;
    private Context mContext;

    /**
     * 初始化目录
     */
    public void init(Context context) {
        // getDir must run first: it fills PATH_LOGCAT, which createDirs turns into a File. If the
        // folder cannot be made, isDirectory is false and no pruning happens.
        getDir(context);
        MyLogger.commLog().d("init()-PATH_LOGCAT[" + PATH_LOGCAT + "]");
        File file = createDirs();
        if (file.isDirectory()) {
            FileTool.deleteOldFiles(file.listFiles());
        }
    }

    /**
     * 创建存放Log的文件夹
     */
    private File createDirs() {
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            boolean mkDirSuccess = file.mkdirs();
            if (!mkDirSuccess) {
                MyLogger.commLog().e("createDirs()-Could not create dir to " + PATH_LOGCAT);
            }
        }
        return file;
    }

    /**
     * 获取存放log的文件夹路径
     */
    public String getDir(Context context) {
        // Overwrites the static DIRECTORY_NAME with the app's name, which FileTool's database
        // copies also read, so their folder follows this call.
        DIRECTORY_NAME = context.getString(R.string.app_name);
        if (FileTool.isSDCardMounted()) {
            PATH_LOGCAT = FileTool.getSDCardBaseDir() + File.separator + DIRECTORY_NAME;
        } else {
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + DIRECTORY_NAME;
        }
        return PATH_LOGCAT;
    }

    private LogcatHelper(Context context) {
        this.mContext = context;
        mPId = android.os.Process.myPid();
    }

    public static LogcatHelper getInstance(Context context) {
        // Only the context passed on the first call is kept; later calls return the same instance
        // and ignore their argument.
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    public synchronized void start() {
        MyLogger.commLog().d("start()-Start to collection app logs,the logs only use for debug issues.");
        // The lock is held only for this bump and for launching the thread; the thread's work runs
        // later, outside it.
        final int generation = ++mStartGeneration;
        new Thread() {
            @Override
            public void run() {
                init(mContext);
                try {
                    // Stopping here, outside the lock, only sets a flag; the old dumper leaves its
                    // loop once its next line arrives or the stream ends.
                    if (mLogDumper != null) {
                        mLogDumper.stopLogs();
                    }
                    // The pause gives the old dumper time to leave its loop before a new one is
                    // created.
                    Thread.sleep(500);
                    synchronized (LogcatHelper.this) {
                        // Two quick starts give generations 1 and 2. The first thread wakes, sees
                        // 1 != 2 and returns, so only the second creates a dumper. A stop during
                        // the pause also bumps the counter, so a pending start then creates
                        // nothing.
                        if (generation != mStartGeneration) {
                            return;
                        }
                        // Repeated under the lock so that whatever dumper is current at this point
                        // is flagged before it is replaced.
                        if (mLogDumper != null) {
                            mLogDumper.stopLogs();
                        }
                        mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
                        mLogDumper.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public synchronized void stop() {
        MyLogger.commLog().d("stop()-Stop to collection app logs.");
        // Bumping the generation cancels any start whose thread is still in its pause.
        mStartGeneration++;
        try {
            if (mLogDumper != null) {
                mLogDumper.stopLogs();
                // Cleared so a later start does not stop it again; this call does not wait for the
                // dumper thread to finish.
                mLogDumper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        /**
         * volatile because stopLogs is called from other threads while run polls the flag.
         */
        private volatile boolean mRunning = true;
        String cmds = null;
        private FileOutputStream out = null;
        private String mPID;
        private volatile File mCurLogFile;
        private volatile String mCurLogFileName;

        public LogDumper(String pid, String dir) {
            mPID = pid;
            setStream(PATH_LOGCAT);
            cmds = "logcat  | grep \"(" + mPID + ")\"";
        }

        public void setStream(String dir) {
            // The name matches deleteOldFiles' filter: the prefix, an underscore, a
            // yyyyMMddHHmmss.SSS timestamp and .txt, so these logs are pruned later. If the file
            // cannot be opened, out stays null and run reads lines without writing any.
            String fileName = "HomeMate" + "_" + getFileNameTime() + ".txt";
            mCurLogFileName = fileName;
            MyLogger.commLog().d("setStream()-Save log to " + dir + "/" + fileName);
            try {
                mCurLogFile = new File(dir, fileName);
                out = new FileOutputStream(mCurLogFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        public void stopLogs() {
            mRunning = false;
        }

        /**
         * 检查、获取保存到SDCard的日志文件大小
         *
         * @return 日志文件大小过大时，返回true
         */
        private boolean isLogTooBig(File mLogFile) {
            if ((mLogFile != null) && (mLogFile.length() >= MEMORY_LOG_FILE_MAX_SIZE)) {
                MyLogger.kLog().e(mCurLogFileName + " log's size is too big,create a new file to save log.");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void run() {
            MyLogger.kLog().w("Start to save homemate log");
            // A byte counter: after 127 it wraps to -128, and since -125 % 5 == 0 the checks go
            // on; at each wrap one gap is 6 lines (125 to -125) instead of 5.
            byte j = 0;
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line = null;
                while (mRunning && (line = mReader.readLine()) != null) {
                    // Checked again after readLine returns, because readLine can block while a
                    // stop happens; the line read after that is not written.
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Only lines containing the pid string are written, each prefixed by a
                    // getDateEN timestamp; getBytes uses the platform default charset.
                    if (out != null && line.contains(mPID)) {
                        out.write((getDateEN() + "  " + line + "\n").getBytes());
                    }
                    // 每5行，检测一次log文件大小
                    j++;
                    if ((j % 5 == 0) && isLogTooBig(mCurLogFile)) {
                        MyLogger.kLog().e("log文件超过15m，使用新文件保存log");
                        // Rotation: this dumper flags itself to leave the loop, and start launches
                        // a new thread that, after its pause, opens a new file with a fresh
                        // millisecond timestamp in its name.
                        stopLogs();
                        LogcatHelper.this.start();
                    }

                }
                MyLogger.commLog().e("run()-LogcatHelper has been stoped.");

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on normal exit and on IOException, ending the logcat process and closing
                // the reader and the file.
                MyLogger.commLog().e("run()-LogcatHelper is out of work.");
                if (logcatProc != null) {
                    try {
                        logcatProc.destroy();
                    } catch (Exception e) {
                    }
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }

            }
        }
    }

    /**
     * 以英文表示的日志日期格式.
     *
     * @return String
     */
    public static String getDateEN() {
        String dateEN;
        try {
            // A new formatter per call, so no SimpleDateFormat instance is shared between threads;
            // any exception yields an empty string.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            dateEN = format.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            dateEN = "";
        }
        return dateEN;
    }

    /**
     * 获取文件名时间
     */
    public static String getFileNameTime() {
        String fileNameTime;
        try {
            // Fourteen digits, a dot and three millisecond digits, all fixed width, so names made
            // by this method sort in time order.
            SimpleDateFormat format = new SimpleDateFormat(fileFormat);
            fileNameTime = format.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            fileNameTime = "";
        }
        return fileNameTime;
    }

}
