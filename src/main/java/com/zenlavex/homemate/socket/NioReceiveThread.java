package com.zenlavex.homemate.socket;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

/**
 * Selector loop that reads datagrams from the shared UDP channel and hands each one to a separate
 * looper thread for processing.
 */
public class NioReceiveThread extends Thread {
    private String TAG = NioReceiveThread.class.getSimpleName();
    private static DatagramSocket server;
    private Context context;
    private SocketUtil mSocketUtil;
    /**
     * Static, so each new instance replaces the channel that every instance reads.
     */
    private static DatagramChannel receiveChannel;
    private Handler proHandler;

    /**
     * The processing thread starts here, before start(). Datagrams read before its handler exists
     * are dropped by the proHandler null check.
     */
    public NioReceiveThread(Context context, DatagramChannel receiveChannel) {
        this.context = context.getApplicationContext();
        NioReceiveThread.receiveChannel = receiveChannel;
        this.mSocketUtil = new SocketUtil(context);
        new PorgressThread().start();
    }

    /**
     * select(0) blocks with no timeout. Interrupting a thread blocked in select wakes it, so the
     * loop sees isRunning false and exits.
     */
    public void stopReceive() {
        isRunning = false;
        if (proHandler != null) {
            try {
                proHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            proHandler = null;
        }
        try {
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLogger.commLog().d("stopReceive()");
    }

    /**
     * Volatile because stopReceive writes it from other threads.
     */
    private volatile boolean isRunning = true;

    @Override
    public void run() {
        isRunning = true;
        MyLogger.commLog().d("run()-start receive thread");
        Selector selector = null;
        try {
            selector = Selector.open();
            if (receiveChannel != null) {
                receiveChannel.register(selector, SelectionKey.OP_READ);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The buffer is reused for every datagram. DatagramChannel.receive silently discards bytes
        // beyond its 5120.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[5120]);
        while (isRunning) {
            try {
                long timeout = 0l;
                int count = selector.select(timeout);
                if (count > 0) {
                    Set<SelectionKey> set = selector.selectedKeys();
                    Iterator<SelectionKey> iter = set.iterator();

                    while (iter.hasNext()) {
                        SelectionKey key = iter.next();
                        // The key must be removed from the selected set, otherwise it is handled
                        // again after the next select.
                        iter.remove();
                        if (key.isReadable()) {
                            DatagramChannel channel = (DatagramChannel) key.channel();
                            String ip = null;
                            int port = 0;
                            try {
                                // receive returns null when no datagram is waiting. The exception
                                // is swallowed, leaving ip null and port 0.
                                InetSocketAddress address = (InetSocketAddress) channel.receive(byteBuffer);
                                ip = address.getAddress().getHostAddress().trim();
                                port = address.getPort();
                            } catch (Exception e) {
                                // no sender address available; ip and port keep their defaults
                            }
                            // flip exposes just the received bytes, so len is the datagram length.
                            byteBuffer.flip();
                            int len = byteBuffer.limit();
                            byte[] appRespData = new byte[len];
                            byteBuffer.get(appRespData, byteBuffer.position(), byteBuffer.limit());

                            try {
                                if (proHandler != null && len > 0) {
                                    Message msg = proHandler.obtainMessage();
                                    Bundle b = msg.getData();
                                    b.putString("ip", ip);
                                    b.putInt("port", port);
                                    // A copy is handed over because byteBuffer is cleared and
                                    // refilled for the next datagram.
                                    b.putByteArray("buf", appRespData);
                                    msg.setData(b);
                                    proHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            byteBuffer.clear();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isRunning = false;
                break;
            }
        }
        isRunning = false;
        if (proHandler != null) {
            proHandler.getLooper().quit();
            proHandler = null;
        }
        MyLogger.commLog().w("run()-NioReceiveThread has been stop.");
    }

    /**
     * 用独立线程处理收到消息。
     */
    private class PorgressThread extends Thread {

        @Override
        public void run() {
            // prepare must come first, because the no-argument Handler binds to the current
            // thread's looper.
            Looper.prepare();
            proHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle b = msg.getData();
                    byte[] buf = b.getByteArray("buf");
                    final String ip = b.getString("ip");
                    final int port = b.getInt("port");
                    MyLogger.commLog().d("handleMessage()-buf:" + StringUtil.bytes2HexString(buf) + ",ip:" + ip + ",port:" + port);
                    if (buf != null) {
                        try {
                            boolean isIgnore = false;
                            // On Wi-Fi with a known own IPv4 address, datagrams with no sender or
                            // from this phone are skipped. Broadcasts go to port 10000, which is
                            // also bound locally, so they come back here.
                            if (NetUtil.isWifi(context)) {
                                String selfIp = NetUtil.getPhoneIpv4(context);
                                if (selfIp != null) {
                                    if (ip == null ||
                                            ip.equals(selfIp)) {
                                        isIgnore = true;
                                        MyLogger.commLog().w("handleMessage()-Receive myself data.");
                                    }
                                }
                            }
                            if (!isIgnore) {
                                mSocketUtil.progressMessage(context, buf, ip, port);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Looper.loop();
        }
    }
}
