/*
 * Rebuilds an integer from its binary form with three bit positions replaced by wind flags.
 */
package com.zenlavex.homemate.core;

public class ACCommand {
	// 将index二进制字符串的第4、5、6位替换为传入的风量值
	public static int getInnerWind(int index, byte IntelligentWind,
			byte sleepWind, byte silentWind) {
		int Wind = 0;

		// Zero-padded to seven digits, so for index below 128 positions 4–6 are the lowest three
		// bits; for example, index 5 with flags 1,1,0 becomes "0000110", which is 6.
		byte[] bytes = String.format("%7s", Integer.toBinaryString(index)).replace(' ', '0').getBytes();
		bytes[4] = (byte) ('0' + IntelligentWind);
		bytes[5] = (byte) ('0' + sleepWind);
		bytes[6] = (byte) ('0' + silentWind);
		String WindStr = new String(bytes);

		Wind = Integer.parseInt(WindStr, 2);

		return Wind;
	}
}
