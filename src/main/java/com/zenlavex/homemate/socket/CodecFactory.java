/*
 * Supplies MINA's codec filter with the frame-splitting decoder and the byte-copying encoder.
 */
package com.zenlavex.homemate.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 编码和解码工厂类
 */
public class CodecFactory implements ProtocolCodecFactory {

    public CodecFactory() {
    }

    /**
     * 对接收的数据进行解包
     */
    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        // Returns a new instance on every call, so each caller gets its own log buffer.
        return new CodecDecoder();
    }

    /**
     * 对发送的数据进行打包
     */
    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        // Also new on each call, with its own log buffer.
        return new CodecEncoder();
    }

}
