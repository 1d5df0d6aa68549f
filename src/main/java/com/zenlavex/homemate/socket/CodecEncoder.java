/*
 * Turns each outgoing byte array into an IoBuffer for MINA to send. The bytes are copied
 * unchanged, with nothing prepended here. They are also logged as comma-separated two-digit hex
 * together with the remote address.
 */
package com.zenlavex.homemate.socket;

import com.zenlavex.homemate.util.MyLogger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class CodecEncoder implements ProtocolEncoder {

    private final static String TAG = "CodecEncoder";
    private StringBuffer mStringBuffer;

    public CodecEncoder() {
        mStringBuffer = new StringBuffer();
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out)
            throws Exception {
        // The message must be a byte[]; any other type throws ClassCastException before anything
        // is written.
        byte[] json = (byte[]) message;
        int dataLen = json.length;
        // An empty array is only logged; nothing is written to the session.
        if (dataLen == 0) {
            MyLogger.commLog().e("encode()-即将发送的数据长度为0");
        } else {
            // Starts at 5 KB and grows automatically, so larger payloads still fit.
            IoBuffer buffer = IoBuffer.allocate(5 * 1024).setAutoExpand(true);
            mStringBuffer.setLength(0);
            for (int i = 0; i < dataLen; i++) {
                // Widening keeps the sign, so & 0xFF is needed below; without it, byte 0xF0 would
                // print as fffffff0.
                int trueData = json[i];
                buffer.put((byte) trueData);
                String symbol = i == dataLen - 1 ? "" : ",";
                String hexString = Integer.toHexString(trueData & 0xFF);
                if (hexString.length() == 1) {// 不满2位的前面补0
                    hexString = "0" + hexString;
                }
                mStringBuffer.append(hexString).append(symbol);
            }
            MyLogger.commLog().i("encode()-编码完成,向IP:" + session.getRemoteAddress() + "写数据(" + json.length + "):" + mStringBuffer.toString());
            // flip sets the limit to the bytes written and the position to 0, so the output reads
            // the payload from its start.
            buffer.flip();
            try {
                // A failing write is printed and swallowed, so the caller of encode never sees
                // that exception.
                out.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dispose(IoSession session) throws Exception {

    }
}
