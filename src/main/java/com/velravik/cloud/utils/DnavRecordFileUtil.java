package com.velravik.cloud.utils;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.video.thumb.FileUtil;

import java.io.File;

/**
 * Files that belong to a dnav recording of a camera.
 */
public class DnavRecordFileUtil {

	/**
	 * Path of the thumbnail of a recording, without its ".png": the recording's name in the
	 * user's thumbnail cache, where the camera SDK saves it.
	 */
	public static String getRecordFileThumbPath(String userName, String recordFilePath) {
		File cacheDir = FileUtil.getCacheDir(VelravikCloudModule.getContext(), userName);
		return new File(cacheDir, new File(recordFilePath).getName()).getAbsolutePath();
	}
}
