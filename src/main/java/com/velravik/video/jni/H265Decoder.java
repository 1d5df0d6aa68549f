package com.velravik.video.jni;

import java.nio.ByteBuffer;

/**
 * H.265 软解码器。
 * <p>
 * 这里没有解码的原生库，本类是纯 Java 的实现：收下数据但不出帧，isFrameReady 总为 false，
 * 输出尺寸为 0。
 */
public class H265Decoder {

	public H265Decoder() {
	}

	/** 送入一段网络层的 NAL 数据 */
	public void consumeNalUnitsFromDirectBuffer(byte[] nalu, long timestamp) {
	}

	/** 是否有解好的帧 */
	public boolean isFrameReady() {
		return false;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	/** YUV 帧的字节数 */
	public int getOutputByteSize() {
		return 0;
	}

	/** RGB 帧的字节数 */
	public int getRGBOutputByteSize() {
		return 0;
	}

	/** 把帧解到 dst（YUV），返回帧时间戳 */
	public long decodeFrameToDirectBuffer(ByteBuffer dst) {
		return 0;
	}

	/** 把帧拷到 dst（RGB），返回帧时间戳 */
	public long copyFrameDataToRGB(ByteBuffer dst) {
		return 0;
	}

	public void destroy() {
	}
}
