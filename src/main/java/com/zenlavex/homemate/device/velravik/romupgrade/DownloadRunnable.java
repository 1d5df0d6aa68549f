/*
 * Downloads a firmware file over HTTP to a local path and reports each stage through the callback
 * helpers inherited from TaskHandler, keeping the latest stage in the public state field. run
 * reports WAITING_FOR_DOWNLOAD, removes any old file, and reads the response in 1024-byte chunks,
 * reporting progress after each chunk. It then compares the byte count and runs the firmware
 * checks before reporting DOWNLOAD_COMPLETE, DOWNLOAD_FAIL or DOWNLOAD_ERROR. When isTestData is
 * set, TestDownloadHelper handles the whole run instead.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRunnable extends TaskHandler {

	/**
	 * Each report below assigns this field first, so a reader sees the same stage the callback was
	 * given.
	 */
	public RomUpdateState state;

	public DownloadRunnable(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
		super(taskOption, callback);
	}

	public void run() {
		if (isTestData) {
			new TestDownloadHelper().test(this);
			return;
		}
		callOnProgress(state = RomUpdateState.WAITING_FOR_DOWNLOAD, 0, 0);
		File targetFile = new File(mFilePath);
		if (targetFile.exists()) {
			targetFile.delete();
		}
		File targetFileDir = new File(mDownloadFileDir);
		if (!targetFileDir.exists()) {
			targetFileDir.mkdirs();
		}
		InputStream bis = null;
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(targetFile);
			HttpURLConnection connection = (HttpURLConnection) new URL(mTaskOption.downUrl).openConnection();
			// Asks for an uncompressed body so the bytes read can be compared with Content-Length.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			if (connection.getResponseCode() == 200) {
				long totalLen = connection.getContentLength();
				callOnProgress(state = RomUpdateState.DOWNLOAD_ING, 0, totalLen);
				bis = connection.getInputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				long sum = 0;
				while ((len = bis.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
					sum += len;
					callOnProgress(state = RomUpdateState.DOWNLOAD_ING, sum, totalLen);
				}
				// A short body fails here, e.g. 1000 of 1024 bytes gives DOWNLOAD_FAIL; so does an
				// unknown length, where getContentLength returns -1.
				if (sum == totalLen) {
					if (!checkFirmwareExist() || !checkFirmwareMd5()) {
						callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
					} else {
						callOnSuccess(state = RomUpdateState.DOWNLOAD_COMPLETE);
					}
				} else {
					callOnFail(state = RomUpdateState.DOWNLOAD_FAIL, new RomUpdateException(-1));
				}
			} else {
				callOnFail(state = RomUpdateState.DOWNLOAD_FAIL, new RomUpdateException(-1));
			}
		} catch (FileNotFoundException e) {
			// Local file, URL and I/O failures map to DOWNLOAD_ERROR, while a non-200 response or
			// a length mismatch maps to DOWNLOAD_FAIL.
			e.printStackTrace();
			callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
		} catch (IOException e) {
			e.printStackTrace();
			callOnFail(state = RomUpdateState.DOWNLOAD_ERROR, new RomUpdateException(-1));
		} finally {
			// Both streams are closed after a failure too; errors while closing are only printed.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void cancel() {

	}

}
