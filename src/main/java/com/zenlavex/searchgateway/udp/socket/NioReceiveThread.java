/*
 * Reads datagrams from a non-blocking UDP channel on one thread and parses them on a second. run()
 * waits on a Selector, copies each datagram and posts it with its source IP and port to
 * proHandler, the Handler that PorgressThread creates on its own looper once the constructor
 * starts it. That handler skips packets sent from the phone itself and passes the rest to
 * progressMessage(). progressMessage() checks the header and CRC, decrypts the payload, reads the
 * gateway fields from the JSON and publishes them in a broadcast with UdpSearchGateway's action.
 * stopReceive() ends both threads through the isRunning flag, a looper quit and an interrupt.
 */
package com.zenlavex.searchgateway.udp.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.core.HAESCoder;
import com.zenlavex.searchgateway.core.HCmdManage;
import com.zenlavex.searchgateway.exception.HDecryptException;
import com.zenlavex.searchgateway.udp.UdpSearchGateway;
import com.zenlavex.searchgateway.util.HAppTool;
import com.zenlavex.searchgateway.util.HBroadcastUtil;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收消息的线程
 *
 */
public class NioReceiveThread extends Thread {
    /**
     * 日志的标签
     */
    private String TAG = NioReceiveThread.class.getSimpleName();

    /**
     * Cleared by stopReceive() or by a loop error.
     */
    private volatile boolean isRunning = true;
    /**
     * Handler运行在子线程
     */
    private volatile android.os.Handler proHandler;
    private Context context;
    private DatagramChannel receiveChannel;


    public NioReceiveThread(Context context,
                            DatagramChannel channel) {
        this.context = context.getApplicationContext();
        receiveChannel = channel;
        // The parsing thread starts before this thread does; until it has set proHandler,
        // datagrams read by run() are dropped.
        new PorgressThread().start();
    }

    /**
     * The interrupt wakes run() from select(), which then returns as if wakeup() had been called,
     * so the loop sees isRunning false and exits. Quitting the looper ends PorgressThread; if
     * proHandler isn't set yet, PorgressThread quits its own looper when it sees isRunning false.
     */
    public void stopReceive() {
        isRunning = false;
        if (null != this.proHandler) {
            try {
                this.proHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.proHandler = null;
        }
        try {
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HLogUtil.d(TAG, "stopReceive()");
    }

    public void run() {
        HLogUtil.d(TAG, "run()-start receive thread");
        // If opening the selector throws, it stays null, and the first select() call throws, which
        // ends the loop through the outer catch.
        Selector selector = null;
        try {
            //打开多路复用器
            selector = Selector.open();
            //注册通道
            if (null != receiveChannel) {
                //读事件发生
                receiveChannel
                        .register(selector,
                                SelectionKey.OP_READ);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One 5120-byte buffer is reused for every datagram; DatagramChannel.receive silently
        // drops any part of a longer datagram that doesn't fit.
        byte[] recBytes = new byte[5120];
        ByteBuffer receiveBuffer = ByteBuffer.wrap(recBytes);
        while (isRunning) {
            try {
                // A timeout of 0 blocks until the channel is readable, wakeup() is called or the
                // thread is interrupted; a result of 0 goes back to the isRunning check.
                int selectCount = selector.select(0);
                if (selectCount == 0) continue;
                if (selectCount > 0) {
                    Set<SelectionKey> selectKeys = selector
                            .selectedKeys();
                    Iterator<SelectionKey> it = selectKeys
                            .iterator();
                    while (it.hasNext()) {
                        SelectionKey key = it.next();
                        //获取通道，并清除keys
                        it.remove();
                        if (key.isReadable()) {
                            String udpHost = null;
                            int udpPort = 0;
                            DatagramChannel sc = (DatagramChannel) key
                                    .channel();
                            try {
                                // In non-blocking mode receive() returns null when no datagram is
                                // waiting. The exception that follows lands in the catch, leaving
                                // the IP null, the port 0 and the buffer empty, so nothing is
                                // posted.
                                InetSocketAddress inetSocketAddress = (InetSocketAddress) sc
                                        .receive(receiveBuffer);
                                udpHost = inetSocketAddress
                                        .getAddress()
                                        .getHostAddress();
                                udpHost = udpHost.trim();
                                udpPort = inetSocketAddress
                                        .getPort();
                            } catch (Exception e) {
                                // 读取来源地址失败时，ip为空，端口为0
                                udpHost = null;
                                udpPort = 0;
                            }
                            // After flip the limit is the datagram length and the position is 0,
                            // so the get below copies the whole datagram. A fresh array is needed
                            // because the shared buffer is overwritten by the next receive.
                            receiveBuffer.flip();
                            int count = receiveBuffer.limit();
                            final byte[] buf = new byte[count];
                            receiveBuffer.get(buf, receiveBuffer.position(),
                                    receiveBuffer.limit());
                            try {
                                // Empty datagrams, and those read before proHandler exists, are
                                // dropped; the Bundle carries the IP, port and bytes to the
                                // parsing thread.
                                if (null != proHandler && count > 0) {
                                    Message message = proHandler
                                            .obtainMessage();
                                    Bundle data = message.getData();
                                    data.putString("ip", udpHost);
                                    data.putInt("port", udpPort);
                                    data.putByteArray("buf", buf);
                                    message.setData(data);
                                    proHandler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            receiveBuffer.clear();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isRunning = false;
                break;
            }
        }
        // Closing the selector deregisters the channel but leaves the channel open; NioUdpSocket
        // closes it.
        isRunning = false;
        if (null != selector) {
            try {
                selector.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != this.proHandler) {
            this.proHandler.getLooper().quit();
            this.proHandler = null;
        }
        HLogUtil.w(TAG,
                "run()-NioReceiveThread has been stop.");
    }

    /**
     * 校验、解密收到的数据，解析出网关后发送广播。
     *
     * @param message 收到的数据
     * @param ip      消息的来源ip
     * @param udpPort 消息的来源端口
     * @throws Exception Exception
     */
    public void progressMessage(byte[] message, String ip,
                                int udpPort) throws Exception {
        // A datagram is parsed only if it passes each check in turn: at least 4 bytes, first two
        // bytes reading "hd", a length field neither below HCmdManage.HEAD_LENGTH nor equal to 18,
        // and a header CRC that matches the CRC32 of everything after the header. A failed check
        // only logs.
        if (message == null || message.length < 4) {
            HLogUtil.w(TAG, "progressMessage()-message is null or message's length less 4.");
        } else {
            String head = HStringUtil.bytesToString(message, 2, 0);
            if (!"hd".equals(head)) {
                HLogUtil.e(TAG, "progressMessage()-head is wrong[" + head + "],head:" + HStringUtil.bytesToHexString(message));
            } else {
                int len = HStringUtil.byte2Int(message, 2);
                if (len < HCmdManage.HEAD_LENGTH
                        || (len == 18)) {
                    if (len != 18) {// 长度为18时不打印错误日志
                        HLogUtil.e(TAG, "progressMessage()-length is wrong.len[" + len + "]");
                    }
                } else {
                    try {
                        String protocolType = HStringUtil.bytesToString(message, 2, 4);
                        String crc = HStringUtil.bytesToHexString(message, 6, 4);
                        String serial = HStringUtil.bytesToString(message, 32, 10);
                        byte[] json = Arrays.copyOfRange(message, HCmdManage.HEAD_LENGTH, message.length);
                        String reCrc = HAppTool.getCrc32(json);
                        // Packets of protocol type "qa" are parsed the same way but skip the debug
                        // logs and the CRC-mismatch log.
                        boolean logEnable = true;
                        if ("qa".equals(protocolType)) {
                            logEnable = false;
                        }
                        if (logEnable) {
                            HLogUtil.d("Receive", "protocolType[" + protocolType + "]," + "crc:"
                                    + crc + "," + "sessionId:" + serial + "," + "jsonLen:"
                                    + json.length + "," + "ip:" + ip + "," + "port:" + udpPort
                                    + "," + "\nBefore decrypt json[" + HStringUtil.bytesToHexString(json) + "]");
                        }
                        if (crc != null && crc.equalsIgnoreCase(reCrc)) {
                            try {
                                // A decrypt exception is turned into the null case, so both end
                                // parsing with the same log.
                                json = HAESCoder.decrypt(json, null, true);
                            } catch (HDecryptException e) {
                                e.printStackTrace();
                                json = null;
                            }
                            if (json == null) {
                                HLogUtil.e(TAG, "progressMessage()-jsonBytes is null after decrypt.");
                                return;
                            }
                            String jsonString = new String(json);
                            if (logEnable) {
                                HLogUtil.i("Receive", "After decrypt json[" + jsonString + "]");
                            }
                            JSONObject jsonObj = new JSONObject(jsonString);
                            // A payload without uid publishes nothing, and an empty uid is logged
                            // and dropped. model and servicePort are optional, and the IP comes
                            // from the datagram's source address, not from the JSON.
                            if (!jsonObj.isNull("uid")) {
                                GatewayInfo gatewayInfo = new GatewayInfo();
                                String uid = jsonObj.getString("uid");
                                if (HStringUtil.isEmpty(uid)) {
                                    HLogUtil.w(TAG, "udpSearchGateway()-Data is wrong.");
                                    return;
                                }
                                gatewayInfo.uid = uid;
                                if (!jsonObj.isNull("model")) {
                                    String model = jsonObj.getString("model");
                                    gatewayInfo.model = model;
                                }
                                if (!HStringUtil.isEmpty(ip)) {
                                    gatewayInfo.ip = ip;
                                }
                                if (!jsonObj.isNull("servicePort")) {
                                    int port = jsonObj.getInt("servicePort");
                                    gatewayInfo.port = port;
                                }
                                Intent broadcastIntent = new Intent(UdpSearchGateway.UDP_SEARCH_ACTION);
                                // UdpSearchGateway's receiver reads this back with
                                // getSerializableExtra under the same "gatewayInfo" key.
                                broadcastIntent.putExtra("gatewayInfo", gatewayInfo);
                                HBroadcastUtil.sendBroadcast(context, broadcastIntent);
                            }
                        } else {
                            if (logEnable) {
                                HLogUtil.e(TAG, "messageReceived()-crc isn't equal." + "crc:"
                                        + crc + "," + "reCrc:" + reCrc);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 处理消息的线程
     */
    private class PorgressThread extends Thread {
        public void run() {
            // The looper is prepared first so that proHandler, created without a looper argument,
            // binds to this thread and not to the main thread.
            Looper.prepare();
            proHandler = new android.os.Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle data = msg.getData();
                    byte[] udpByteBuf = data.getByteArray("buf");
                    String udpHost = data.getString("ip");
                    int udpPort = data.getInt("port");
                    try {
                        if (null != udpByteBuf) {
                            // The search packets leave from the same channel this class reads, so
                            // the phone's own sends can arrive here too; those are skipped.
                            if (!isSelfReceive(udpHost, context)) {// 解包
                                progressMessage(udpByteBuf, udpHost, udpPort);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // If stopReceive() ran before proHandler was assigned, it had no looper to quit;
            // quitting here makes loop() return at once instead of running forever.
            if (!isRunning) {
                Looper.myLooper().quit();
            }
            Looper.loop();
        }

        /**
         * 判断是不是接收到自己发送的消息.
         *
         * @param ip 消息的来源ip
         * @return 是自己发送的消息时返回true
         */
        private boolean isSelfReceive(String ip, Context context) {
            // The check applies only on Wi-Fi. There, a null source IP also counts as self when
            // the phone's IPv4 is known, so datagrams whose address couldn't be read are dropped.
            if (HNetUtil.isWifi(context)) {
                String selfIp = HNetUtil.getPhoneIpv4(context);
                if (null != selfIp && (null == ip || (ip.equals(selfIp)))) {
                    HLogUtil.w(TAG,
                            "handleMessage()-Receive myself data.");
                    return true;
                }
            }
            return false;
        }
    }
}
