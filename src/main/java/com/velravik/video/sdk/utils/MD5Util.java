/*
 * Computes MD5 digests and formats them as lowercase hex. MD5Hash digests a string's UTF-8 bytes.
 * calculateMD5 streams a file through the digest, and checkMD5 compares that result with an
 * expected value. All three take a fresh digest from newDigest and format its output through
 * toHex.
 */
package com.velravik.video.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制串。
 */
public class MD5Util {

	/**
	 * @return 字符串（UTF-8）的 MD5
	 */
	public static String MD5Hash(String text) {
		try {
			// A null text throws NullPointerException here; the UTF-8 and MD5 failures are wrapped
			// in IllegalStateException, so callers see no checked exception.
			return toHex(newDigest().digest(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return 文件内容的 MD5
	 */
	public static String calculateMD5(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KB at a time, so memory use stays flat whatever the file size.
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read fails; the IOException still reaches the
			// caller.
			in.close();
		}
		return toHex(digest.digest());
	}

	/**
	 * @return 文件内容的 MD5 是否等于 md5（不分大小写）
	 */
	public static boolean checkMD5(String md5, File file) throws IOException {
		// A null expected value or file gives false rather than an exception, but a missing or
		// unreadable file still throws IOException.
		if (md5 == null || file == null) {
			return false;
		}
		// equalsIgnoreCase lets an uppercase expected value match toHex's lowercase output.
		return md5.equalsIgnoreCase(calculateMD5(file));
	}

	/**
	 * A new MessageDigest on every call, since MessageDigest instances are stateful and not shared
	 * safely between threads.
	 */
	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift undoes sign extension: byte 0xF3 is -13, -13 >> 4 is -1, and
			// & 0xF gives 15, which becomes 'f'.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			// forDigit emits lowercase letters and each byte always yields two digits, so 0x0A
			// becomes "0a" and the result is 32 characters.
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
