/*
 * Keeps one process-wide UDP listener on port 10000, built with MINA, and sends outgoing datagrams
 * to port 10000 of a given host. initUdpMinaSocket builds the acceptor, its handler, its codec
 * filter and the singleton together; release tears them down so the next call rebuilds them.
 * Sending does not use the acceptor: each udpSend opens, uses and closes its own DatagramSocket.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.DatagramSessionConfig;
import org.apache.mina.transport.socket.nio.NioDatagramAcceptor;

/**
 * @Description:UDP客户端
 */

public class UdpMinaSocket {
    private static final String TAG = "UdpMinaSocket";
    /**
     * Set by init and read by sendBroadcast, so broadcasting needs initUdpMinaSocket to have run
     * first.
     */
    private static Context sContext;
    private static UdpMinaSocket sMinaSocket;
    private static NioDatagramAcceptor udpAcceptor;

    /**
     * 初始化
     *
     * @param context
     * @return
     */
    public static UdpMinaSocket initUdpMinaSocket(Context context) {
        // Initialization runs only while no instance exists; after release it runs again and binds
        // the port anew.
        if (sMinaSocket == null) {
            init(context);
        }
        return sMinaSocket;
    }

    private synchronized static void init(Context context) {
        sContext = context;
        initMina(context);
        sMinaSocket = new UdpMinaSocket(context);
    }

    /**
     * 初始化Mina
     *
     * @param context
     */
    private static void initMina(Context context) {
        // 创建udpAcceptor
        udpAcceptor = new NioDatagramAcceptor();
        // 设置处理对象
        udpAcceptor.setHandler(MinaClientHandler.getInstances(context));
        // 设置过滤对象
        udpAcceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
        // Address reuse and broadcast are enabled so the listener can receive broadcast packets.
        DatagramSessionConfig sessionConfig = udpAcceptor.getSessionConfig();
        // 设置接收广播包
        sessionConfig.setReuseAddress(true);
        sessionConfig.setBroadcast(true);
        // 绑定端口
        try {
            // A bind failure is only printed; the singleton is still created around an acceptor
            // that is not bound.
            udpAcceptor.bind(new InetSocketAddress(10000));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private UdpMinaSocket(Context context) {
    }

    /**
     * udp发送。
     *
     * @param bytes
     * @param host  设备ip地址
     * @return 0表示成功，258表示失败
     */
    public static int udpSend(byte[] bytes, String host) {
        boolean isEmpty = StringUtil.isEmpty(host);
        if (isEmpty) {
            MyLogger.commLog().e("udpSend()-ip is empty.");
            return 258;
        }
        MyLogger.commLog().i("udpSend()-" + StringUtil.bytes2HexString(bytes)+",udpHost="+host);
        DatagramSocket udpSocket = null;
        try {
            // A new socket is created per call on an ephemeral local port, with broadcast allowed
            // so the broadcast address from sendBroadcast can be a destination.
            udpSocket = new DatagramSocket();
            udpSocket.setBroadcast(true);
            udpSocket.setReuseAddress(true);
            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // Every failure path returns 258, and the finally block still closes the socket.
                return 258;
            }
            DatagramPacket udpPacket = new DatagramPacket(bytes, bytes.length, inetAddress, 10000);
            try {
                udpSocket.send(udpPacket);
            } catch (IOException e) {
                e.printStackTrace();
                return 258;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return 258;
        } finally {
            if (udpSocket != null) {
                udpSocket.close();
            }
        }
        return 0;
    }

    public static int sendBroadcast(byte[] bytes) {
        // The broadcast address comes from NetUtil using the context saved at init; if that
        // address is empty, udpSend returns 258.
        return udpSend(bytes, NetUtil.getBroadcastIp(sContext));
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (udpAcceptor != null) {
            try {
                udpAcceptor.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after dispose, even if dispose threw, so a later init creates a fresh
            // acceptor.
            udpAcceptor = null;
        }
        sMinaSocket = null;
    }
}
