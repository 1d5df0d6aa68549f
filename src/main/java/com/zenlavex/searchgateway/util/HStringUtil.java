/*
 * Converts between byte arrays, hexadecimal text, UTF-8 strings and 16-bit big-endian values for
 * reading and writing fields of binary buffers. The hex encoders emit two uppercase digits per
 * byte, and the decoder uppercases its input first, so either case is accepted.
 */
package com.zenlavex.searchgateway.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class HStringUtil {
	
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * Writes the low 16 bits of value big-endian at nAddr and nAddr+1, dropping higher bits, so
	 * 0x12345 stores 0x23 then 0x45. The buffer needs room for both bytes.
	 */
	public static void intTobyte(byte[] buffer, int value, int nAddr) {
		buffer[nAddr] = (byte) ((value >> 8) & 0x0FF);
		buffer[nAddr + 1] = (byte) (value);
	}
	/**
	 * 字节数组转16进制字符串 bytes转string
	 */
	public static String bytes2HexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		String tmp = null;
		// Throws on a null array, unlike bytesToHexString, which returns null. An empty array
		// gives an empty string.
		for (int i = 0; i < b.length; i++) {
			tmp = Integer.toHexString(b[i] & 0xFF);
			if (tmp.length() == 1) {
				buffer.append("0");
			}
			tmp = tmp.toUpperCase();
			buffer.append(tmp);
		}
		return buffer.toString();
	}
	/**
	 * 16进制字符串转字节数组
	 * 
	 * @param hexString
	 *            16进制格式的字符串
	 * @return byte[] 字节数组
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase(Locale.getDefault());
		// 一个字节由两个字符表示
		int length = hexString.length() / 2;
		// The length is halved with integer division, so an odd-length string drops its last
		// character: "ABC" decodes to the single byte 0xAB.
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// Each pair forms one byte, high digit first: "3F" gives 3 << 4 | 15, which is 0x3F.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Convert char to byte
	 * 
	 * 字符转byte
	 */
	private static byte charToByte(char c) {
		// A digit's position in the table is its value, so the character must already be uppercase
		// to be found.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 字节数组转换为16进制字符串
	 * @param src 字节数组
	 * @return String 字符串，数组为空时返回null
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Returns null for both null and empty input, never an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}
	
	/**
	 * 从byte数组中取出一段数组元素，以16进制字符串形式返回
	 * @param array
	 * @param from
	 * @param len
	 * @return
	 */
	public static String bytesToHexString(byte[] array, int from, int len){
		byte[] targetArray = new byte[len];
		// Copies len bytes starting at from. Bounds outside the array make arraycopy throw.
		System.arraycopy(array, from, targetArray, 0, len);
		return bytesToHexString(targetArray);
	}
	
    /**
     * 字节数组转字符串
     * @param srcByte  要转换的字节数组
     * @param length   要转换的字节长度
     * @param start    字节数组开始位置
     * @return
     */
    public static String bytesToString(byte[] srcByte, int length, int start) {
    	String result;
    	byte[] edenByte = new byte[length];
        for (int i = 0; i < length; i++) {
        	edenByte[i] = srcByte[start + i];
        }
        try {
            // trim drops every leading and trailing character at or below U+0020, which removes
            // zero-byte padding and spaces from fixed-width fields.
            result = new String(edenByte, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            result = new String(edenByte).trim();
        }
        return result;
    }
    
	/** 
	 * 从字节数组中指定的位置读取一个Unsigned Short类型数据。 
	 *  
	 * @param bytes
	 *            字节数组 
	 * @param position
	 *            指定的开始位置 
	 * @return 读取的数据 
	 */  
	public static int byte2Int(byte[] bytes,int position) {  
	    int value;  
	    // Masking keeps the value unsigned: the bytes 0xFF, 0xFE give 65534 instead of a negative
	    // number.
	    value = ((bytes[position + 0] << 8) & 0xFF00)  
	            | (bytes[position + 1] & 0xFF);  
	    return value;  
	}  
}
