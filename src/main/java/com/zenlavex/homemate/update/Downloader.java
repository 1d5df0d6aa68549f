/*
 * Downloads a URL into a local file by splitting it into equal byte ranges, each fetched by its
 * own thread with an HTTP Range request and written at its own offset through a RandomAccessFile.
 * download() first requests the whole resource to learn its length, pre-sizes the file, posts
 * SEND_FILE_LENGTH to the Handler and then starts the threads. The threads share doneLength and
 * progress under the Downloader lock. They post SEND_DONE_LENGTH each time the whole-number
 * percent changes, SUCCESS once it reaches 100, and FAIL on an I/O error. pause() and resume() use
 * the DAO instance as a monitor that the reading threads wait on.
 */
package com.zenlavex.homemate.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    private static final String TAG = "Downloader";

    /**
     * 文件大小
     */
    public static final String FILE_LENGTH = "file_length";
    /**
     * 已下载大小
     */
    public static final String DONE_LENGTH = "done_length";

    /**
     * 发送文件大小消息
     */
    public static final int SEND_FILE_LENGTH = 1;
    /**
     * 发送完成大小消息
     */
    public static final int SEND_DONE_LENGTH = 2;
    public static final int FAIL = 3;
    public static final int SUCCESS = 4;
    /**
     * 文件大小
     */
    private int fileLength;
    private Handler handler;

    /**
     * 已下载大小
     */
    private int doneLength;
    private DownloadInfoDao downloadInfoDao;
    private int progress = -1;

    public Downloader(Context context, Handler handler) {
        downloadInfoDao = DownloadInfoDao.getInstance(context);
        this.handler = handler;
    }

    /**
     * Returns as soon as the threads are started, not when the download ends, so results arrive
     * only as Handler messages. A threadSize of zero throws ArithmeticException at the part-length
     * division.
     */
    public void download(URL url, File file, int threadSize) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        Message msg = handler.obtainMessage();
        if (conn.getResponseCode() == 200) {
            //文件大小
            fileLength = conn.getContentLength();
            // Sizing the file to the full content length first lets each thread seek to its own
            // start and write there independently of the others.
            RandomAccessFile raf = new RandomAccessFile(file, "rws");
            raf.setLength(fileLength);
            raf.close();
            // Resetting the shared counters lets the same Downloader be used for another download.
            progress = -1;
            doneLength = 0;
            msg.what = SEND_FILE_LENGTH;
            msg.getData().putInt(FILE_LENGTH, fileLength);
            handler.sendMessage(msg);
            MyLogger.commLog().d("download()-fileLength:" + fileLength);
            // Ceiling division makes sure the parts cover every byte. For example, 1000 bytes over
            // 3 threads gives partLen 334 and the ranges 0-333, 334-667 and 668-1001; an HTTP
            // server serves a range that reaches past the end only up to the last byte.
            int partLen = (fileLength + threadSize - 1) / threadSize;
            for (int id = 0; id < threadSize; id++) {
                new DownloadThread(url, file, partLen, id).start();
            }
        } else {
            // A reply other than 200 both posts FAIL and throws, so the Handler and the caller
            // each learn of the failure.
            msg.what = FAIL;
            handler.sendMessage(msg);
            throw new IllegalArgumentException("error path: " + url.toString());
        }

    }

    /**
     * Set by pause() and cleared by resume(); each thread checks it after reading a buffer and
     * before writing that buffer.
     */
    private boolean isPause;

    public void pause() {
        isPause = true;
    }

    /**
     * Clears the flag, then wakes every thread that is blocked in wait() on the DAO monitor.
     */
    public void resume() {
        isPause = false;
        synchronized (downloadInfoDao) {
            downloadInfoDao.notifyAll();
        }
    }

    private final class DownloadThread extends Thread {
        private URL url;
        private File file;
        private int partLen;
        private int id;

        public DownloadThread(URL url, File file, int partLen, int id) {
            this.url = url;
            this.file = file;
            this.partLen = partLen;
            this.id = id;
        }

        @Override
        public void run() {
            // Inclusive byte range for this part. For example, id 1 with partLen 334 gives
            // 334-667.
            int start = id * partLen;
            int end = (id + 1) * partLen - 1;
            MyLogger.commLog().d("DownloadThread-threadId:" + id + " partLen:" + partLen + " start:" + start + " end:" + end);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                RandomAccessFile raf = new RandomAccessFile(file, "rws");
                raf.seek(start);
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[20 * 1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    // A paused thread has already read its current buffer, and it writes that
                    // buffer once resume() wakes it.
                    if (isPause) {
                        synchronized (downloadInfoDao) {//等待
                            try {
                                downloadInfoDao.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    raf.write(buffer, 0, len);
                    // doneLength and progress are shared by all threads, so the sum, the percent
                    // check and the message all happen under the Downloader lock.
                    synchronized (Downloader.this) {
                        doneLength += len;
                        // The long multiplication keeps doneLength times 100 from overflowing an
                        // int. For example, 5000 of 20000 bytes gives 25, and a message is sent
                        // only when this whole-number percent changes.
                        int currentProgress = (int) (doneLength * 100L / fileLength);
                        if (currentProgress != progress) {
                            MyLogger.commLog().d("DownloadThread-threadId:" + id + " doneLength:" + doneLength + " progress:" + currentProgress);
                            Message msg = handler.obtainMessage();
                            msg.what = SEND_DONE_LENGTH;
                            msg.getData().putInt(DONE_LENGTH, doneLength);
                            handler.sendMessage(msg);
                            progress = currentProgress;
                        }
                    }

                }
                is.close();
                raf.close();
                synchronized (Downloader.this) {
                    // Only a thread that finishes after the total has reached 100 percent posts
                    // SUCCESS; threads that finish earlier post nothing here.
                    if (progress >= 100) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                        progress = -1; // parts that end after this one send no second SUCCESS
                    }
                }
            } catch (IOException e) {
                // An I/O failure in one part posts FAIL while the other parts keep running.
                e.printStackTrace();
                handler.sendEmptyMessage(FAIL);
            }
        }
    }
}
