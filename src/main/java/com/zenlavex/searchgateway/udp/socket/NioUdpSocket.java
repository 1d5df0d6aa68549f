/*
 * Holds one static DatagramChannel, bound to UDP port 10000, that sends the search packets and
 * that NioReceiveThread also reads, through getReceiveChannel(). resetUdpSocekt() closes the
 * channel and binds a new one. The field is never set back to null, so after closeSocket() it
 * holds a closed channel.
 */
package com.zenlavex.searchgateway.udp.socket;

import android.content.Context;

import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;

/**
 * UDP定制,提供创建socket,发送数据
 */
public class NioUdpSocket {
    private static final String TAG = NioUdpSocket.class.getSimpleName();
    private static DatagramChannel receiveChannel;


    public NioUdpSocket() {
    }

    public static void resetUdpSocekt() {
        closeSocket();
        bindSocket();
    }

    /**
     * 发送UDP消息的方法
     *
     * @param message 要发送的消息。
     * @param host    发送给主机的IP。
     * @return int
     */
    public static int udpSend(byte[] message, String host) {
        // Returns 0 after a send attempt or a closed-channel failure, and 258 when there is no
        // channel or any other error occurs. A non-blocking send that finds no room writes 0
        // bytes, which shows only in the logged sendRet.
        int result = 0;
        // Packets go to port 10000 (system property homemate.search.port) and are sent from the
        // channel bound to port 10000.
        int udpPort = Integer.getInteger("homemate.search.port", 10000);
        try {
            if (null != receiveChannel) {
                InetSocketAddress remoteAddr = new InetSocketAddress(host, udpPort);
                int ret = receiveChannel.send(ByteBuffer.wrap(message), remoteAddr);
                HLogUtil.i(TAG, "udpSend()-" + HStringUtil.bytes2HexString(message) + ",udpHost=" + host.trim() + ",udpPort=" + udpPort
                        + "," + "len:" + message.length + "," + "sendRet:" + ret);
            } else {
                HLogUtil.e(TAG, "udpSend()-receiveChannel is null.");
                result = 258;
            }
        } catch (ClosedChannelException e) {
            result = 0;
            // A closed channel, such as one left by closeSocket(), is reopened and rebound here,
            // but the packet that failed is not sent again.
            if (!isConnected()) {
                resetUdpSocekt();
            }
        } catch (IOException e) {
            result = 258;
            e.printStackTrace();
        } catch (Exception e) {
            result = 258;
        }
        return result;
    }

    /**
     * 发送广播到默认的广播地址。
     *
     * @param c       the interface of context
     * @param message 要发送的消息
     * @return int
     */
    public static int sendBroadcast(Context c, byte[] message) {
        return udpSend(message, HNetUtil.getBroadcastIp(c));
    }

    /**
     * 发送广播到特定的广播地址。
     *
     * @param c          the interface of context
     * @param message    要发送的消息
     * @param broadcasIp 广播的IP
     * @return int
     */
    public static int sendBroadcast(Context c, byte[] message, String broadcasIp) {
        return udpSend(message, broadcasIp);
    }

    public static void closeSocket() {
        if (null != receiveChannel) {
            try {
                // close() releases port 10000 for the next bindSocket().
                receiveChannel.disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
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
            //设置非阻塞
            receiveChannel.configureBlocking(false);
            DatagramSocket receiveSocket = receiveChannel.socket();
            if (null != receiveSocket) {
                receiveSocket.setReuseAddress(true);
                receiveSocket.setBroadcast(true);
                //绑定地址
                receiveSocket.bind(new InetSocketAddress(10000));
            }
        } catch (IOException e) {
            // Failures are only printed; if bind throws, the field keeps the opened but unbound
            // channel.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isConnected() {
        boolean isConnect = false;
        if (null != receiveChannel) {
            isConnect =  receiveChannel.isOpen();
        }
        return isConnect;
    }

    public static DatagramChannel getReceiveChannel() {
        return receiveChannel;
    }
}
