/*
 * Reassembles framed packets from a TCP byte stream for Apache MINA. Each frame starts with two
 * bytes whose hex form must be 6864, followed by a total length read through StringUtil.byte2Int
 * at offset 2. Each complete frame is copied out as a byte array and logged in hex with the
 * sender's IP. A frame with a wrong head is dropped along with everything buffered after it, and a
 * short frame waits in MINA's cumulative buffer until more bytes arrive.
 */
package com.zenlavex.homemate.socket;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class CodecDecoder extends CumulativeProtocolDecoder {

    /**
     * Reused for each log line and cleared before use; the factory builds a new decoder, and so a
     * new buffer, on each call.
     */
    private StringBuffer mStringBuffer;
    private static final String HD = "6864";

    public CodecDecoder() {
        mStringBuffer = new StringBuffer();
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        int actualLen = in.remaining();
        if (actualLen <= 4) {
            MyLogger.commLog().e("接收到的数据长度小于等于4,actualLen:" + actualLen);
            return false;
        }
        // Peeks at the first four bytes; mark and reset return the position to the frame start, so
        // the full frame, header included, is copied below.
        byte[] data = new byte[4];
        in.mark();
        in.get(data);
        in.reset();
        String hd = StringUtil.bytesToHexString(data, 0, 2);
        MyLogger.kLog().d("hd:" + hd + ",actualLen:" + actualLen);
        // A wrong head consumes every remaining byte and returns true, so the whole buffered chunk
        // is discarded rather than searched for the next head.
        if (!HD.equals(hd)) {
            data = new byte[actualLen];
            in.get(data);
            MyLogger.commLog().e("head is wrong[" + hd + "]," + StringUtil.bytesToHexString(data));
            return true;
        }
        int dataTotalLen = StringUtil.byte2Int(data, 2);
        // Returning false makes CumulativeProtocolDecoder keep the bytes, unconsumed, and call
        // again once more data arrives.
        if (dataTotalLen > actualLen) {
            MyLogger.commLog().w("length is wrong." + "数据的总长度Len[" + dataTotalLen
                    + "]，实际接收到的长度actualLen：" + actualLen);
            return false;
        }

        // The length includes the header, since the copy starts at the frame start. Example: 10
        // bytes buffered, length 6: 6 bytes are written and 4 are left, so true is returned; the
        // next call sees 4 bytes and returns false to wait.
        data = new byte[dataTotalLen];
        in.get(data);
        out.write(data);
        mStringBuffer.setLength(0);
        // Hex here has no zero padding, so 0x0A is logged as a.
        for (int i = 0; i < data.length; i++) {
            mStringBuffer.append(Integer.toHexString(data[i] & 0xFF)
                    + (i == data.length - 1 ? "" : ","));
        }
        InetSocketAddress isAddress = (InetSocketAddress) session.getRemoteAddress();
        String ip = isAddress.getAddress().getHostAddress();//客户端的ip地址
        MyLogger.commLog().i("接收到IP:" + ip + "的数据：" + mStringBuffer.toString());
        // 要是数据不够一个包。返回false，要是超出一个包的大小，接受包剪接为一个包，剩余继续等待下一个包到来，如果一次读取多个包最后剩少于一个包，返回true
        return in.remaining() > 0 ? true : false;
    }
}
