package com.velravik.cloud.utils;

import java.util.Locale;

public class StringUtils {

	private static final String[] PHOTO_SUFFIX = {"jpg", "jpeg", "png", "bmp", "gif"};
	private static final String[] VIDEO_SUFFIX = {"mp4", "avi", "rmvb", "dnav", "3gp", "mkv", "mov"};

	public static boolean isPhotoRes(String fileName) {
		return hasSuffix(fileName, PHOTO_SUFFIX);
	}

	public static boolean isVideoRes(String fileName) {
		return hasSuffix(fileName, VIDEO_SUFFIX);
	}

	/**
	 * True when the text after the last dot of the name is one of the suffixes, in any case.
	 */
	static boolean hasSuffix(String fileName, String[] suffixes) {
		if (fileName == null) {
			return false;
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		String suffix = fileName.substring(dot + 1).toLowerCase(Locale.US);
		for (String s : suffixes) {
			if (s.equalsIgnoreCase(suffix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gigabytes to bytes: 1 gives 1073741824.
	 */
	public static long getGB2B(int gb) {
		return gb * 1024L * 1024L * 1024L;
	}

	public static String formatFileSize(double size) {
		return formatFileSize(size, false);
	}

	/**
	 * A byte count in the largest unit that keeps it at least 1, with up to two decimals, e.g.
	 * 1536 gives "1.5KB". With shortUnit the unit is one letter ("1.5K").
	 */
	public static String formatFileSize(double size, boolean shortUnit) {
		String[] units = shortUnit ? new String[]{"B", "K", "M", "G", "T"} : new String[]{"B", "KB", "MB", "GB", "TB"};
		int unit = 0;
		double value = size < 0 ? 0 : size;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		String text = String.format(Locale.US, "%.2f", value);
		if (text.indexOf('.') >= 0) {
			text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return text + units[unit];
	}
}
