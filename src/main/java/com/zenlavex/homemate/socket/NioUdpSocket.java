/*
 * Holds one non-blocking UDP DatagramChannel bound to local port 10000 with broadcast enabled. It
 * is used for sending and, through getReceiveChannel, by the receive thread. bindSocket opens and
 * binds it, closeSocket closes it, and resetUdpSocekt does both in that order. Sends go to port
 * 10000 of a host or of the network broadcast address, and return 0 or, when there is no channel
 * or an IOException occurs, 258.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class NioUdpSocket {
    private static final String TAG = NioUdpSocket.class.getSimpleName();
    /**
     * Replaced by each bindSocket. closeSocket keeps the reference, so isConnected also checks
     * isOpen.
     */
    private static DatagramChannel receiveChannel;

    /**
     * Closing first frees port 10000 before the new bind.
     */
    public static void resetUdpSocekt() {
        closeSocket();
        bindSocket();
    }

    public static int udpSend(byte[] buf, String udpHost) {
        try {
            if (receiveChannel != null) {
                receiveChannel.isConnected();
                MyLogger.commLog().i("udpSend()-" +  StringUtil.bytes2HexString(buf) + ",udpHost=" + udpHost.trim() + ",udpPort=10000,len:" + buf.length);
                InetSocketAddress isa = new InetSocketAddress(udpHost, 10000);//构建参数：ip、端口
                ByteBuffer bb = ByteBuffer.wrap(buf);
                // On a closed channel this throws an IOException, which yields 258.
                receiveChannel.send(bb, isa);
            } else {
                MyLogger.commLog().e("udpSend()-receiveChannel is null.");
                return 258;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 258;
        }
        return 0;
    }


    public static int sendBroadcast(Context context, byte[] buf) {
        String udpHost = NetUtil.getBroadcastIp(context);
        return udpSend(buf, udpHost);
    }

    public static void closeSocket() {
        if (receiveChannel != null) {
            try {
                receiveChannel.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                receiveChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void bindSocket() {
        try {
            receiveChannel = DatagramChannel.open();
            // In non-blocking mode, send and receive calls return at once instead of waiting.
            receiveChannel.configureBlocking(false);
            // 获得一个数据报套接字
            DatagramSocket dSocket = receiveChannel.socket();
            if (dSocket != null) {
                // 允许地址复用
                dSocket.setReuseAddress(true);
                dSocket.setBroadcast(true);
                dSocket.bind(new InetSocketAddress(10000));// 绑定本地监听端口
            }
        } catch (IOException e) {
            // After a failed open or bind, the channel is closed but the field still points to it,
            // so isConnected reports false.
            e.printStackTrace();
            closeSocket();
        }
    }


    public static boolean isConnected() {
        return receiveChannel != null && receiveChannel.isOpen();
    }

    public static DatagramChannel getReceiveChannel() {
        return receiveChannel;
    }

}
