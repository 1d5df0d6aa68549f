package com.velravik.cloud.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.velravik.cloud.VelravikCloudModule;

import java.io.File;
import java.util.Locale;

/**
 * Local folders of the cloud module and small file helpers. Every folder lies under
 * "VelravikCamera" on external storage, or in the app's files when no external storage is
 * mounted; user folders are "VelravikCamera/&lt;user&gt;/...". Folders are created on first use.
 */
public class FileUtils {

	private static final String MAIN_DIR = "VelravikCamera";

	private static File getMainDir() {
		File base;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = Environment.getExternalStorageDirectory();
		} else {
			Context context = VelravikCloudModule.getContext();
			base = context.getFilesDir();
		}
		return new File(base, MAIN_DIR);
	}

	private static File dir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static File getUserDir(String userName, String name) {
		return dir(new File(new File(getMainDir(), String.valueOf(userName)), name));
	}

	/** Cloud files downloaded by the user. */
	public static File getDownLoadDir(String userName) {
		return getUserDir(userName, "Download");
	}

	public static String getDownloadFilePath(String userName, String fileName) {
		return new File(getDownLoadDir(userName), fileName).getAbsolutePath();
	}

	/** Snapshots the user took of the cameras. */
	public static File getSnapshotDir(String userName) {
		return getUserDir(userName, "Snapshot");
	}

	/** Videos the user recorded from the cameras. */
	public static File getRecordDir(String userName) {
		return getUserDir(userName, "Record");
	}

	/** Face pictures of the user's cameras. */
	public static File getPersonPortrait(String userName) {
		return getUserDir(userName, "Portrait");
	}

	/** Snapshots taken on the local network, not tied to a user. */
	public static File getLocalDirSnapshot() {
		return dir(new File(getMainDir(), "LocalSnapshot"));
	}

	/** Videos recorded on the local network, not tied to a user. */
	public static File getLocalDirVideo() {
		return dir(new File(getMainDir(), "LocalVideo"));
	}

	/**
	 * The suffix with its dot, e.g. ".mp4"; "" for a name without a dot.
	 */
	public static String getFileSuffix(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot);
	}

	/**
	 * True when the name's suffix, without its dot, is one of the given ones, in any case.
	 */
	public static boolean judgeFileType(String fileName, String[] suffixes) {
		return StringUtils.hasSuffix(fileName, suffixes);
	}

	public static boolean fileIsImageByName(String fileName) {
		return StringUtils.isPhotoRes(fileName);
	}

	public static boolean fileIsVideoByName(String fileName) {
		return StringUtils.isVideoRes(fileName);
	}

	public static int getFileSize(File file) {
		return (int) file.length();
	}

	/**
	 * MIME type from the file's suffix, "*&#47;*" when it is unknown.
	 */
	public static String getMIMEType(File file) {
		String suffix = getFileSuffix(file.getName());
		String type = suffix.length() > 1
				? MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1).toLowerCase(Locale.US))
				: null;
		return type == null ? "*/*" : type;
	}

	/**
	 * Power of two to subsample a picture of the size in options by, so that it has at most
	 * maxNumOfPixels pixels and its short side is at least about minSideLength (-1: no limit).
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
