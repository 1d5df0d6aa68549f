/*
 * Computes the CRC32 checksum of a byte array as an eight-character uppercase hex string, or
 * returns null for a null array.
 */
package com.zenlavex.searchgateway.util;

import java.util.zip.CRC32;

public class HAppTool {
	private static final String TAG = "HAppTool";
	public static String getCrc32(byte[] bytes){
		if (bytes==null) {
			return null;
		}		
		CRC32 crc32 = new CRC32();
		crc32.update(bytes);
		String crcStr=Long.toHexString(crc32.getValue()).toUpperCase();
		StringBuffer zeroString=new StringBuffer();
		// Left-pads with zeros to eight characters, so a checksum of 0x1A2B comes back as
		// 00001A2B.
		for (int i = 0; i < 8-crcStr.length(); i++) {
			zeroString.append("0");
		}				
		return zeroString.append(crcStr).toString();
	}	
}
