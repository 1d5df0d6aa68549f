/*
 * Keeps one TCP connection to a device and exchanges encrypted, length-framed JSON packets with
 * it. connect opens a SocketChannel, switches it to non-blocking mode for a Selector and starts a
 * ReadThread, which drains each readable burst and posts it to a main-looper Handler.
 * handleMessage passes bursts to mergeData, which cuts whole packets out of the shared remainData
 * buffer; receiveData then checks each packet's CRC32, decrypts it and hands the JSON to every
 * listener. Every listener callback runs on the main thread, because all of them are reached only
 * through handleMessage. The packet is a 42-byte header ("hd", a 2-byte big-endian total length, a
 * 2-char type, a 4-byte CRC of the payload, 32 filler bytes) followed by the AES payload.
 */
package com.zenlavex.homemate.ap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenlavex.homemate.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ApTcpClient implements Handler.Callback {

    private static final String TAG = ApTcpClient.class.getSimpleName();

    /**
     * Created lazily by getInstance; close() clears it, so the next getInstance builds a fresh
     * client with an empty listener set.
     */
    private static ApTcpClient apTcpClient;

    private SocketChannel socketChannel;

    /**
     * Membership follows the listeners' equals/hashCode, so registering the same listener twice
     * keeps one entry.
     */
    private Set<OnTcpClientListener> onTcpClientListeners = new HashSet<>();

    private Selector selector;

    /**
     * Set true only after the channel is registered and the reader thread is started; send refuses
     * to write while it is false.
     */
    private boolean isConnected = false;

    private static final String HEAD = "hd";

    /**
     * Codes posted to the handler; only RECEIVE carries data, a byte[] burst in msg.obj.
     */
    private static final int CONNECT_FAIL = 1;
    private static final int SEND_FAIL = 2;
    private static final int RECEIVE = 3;
    private static final int TIMEOUT = 4;
    /**
     * Bound to the main looper, so mergeData, receiveData and listener callbacks run there
     * whichever thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Bytes received but not yet forming a whole packet; it stays null until the first send or
     * receive, and mergeData grows and trims it.
     */
    private byte[] remainData;

    /**
     * Matches the header getHead builds: 2 marker + 2 length + 2 type + 4 CRC + 32 filler bytes =
     * 42.
     */
    public static final int HEAD_LENGTH = 42;

    private ApTcpClient() {

    }

    public static ApTcpClient getInstance() {
        if (apTcpClient == null) {
            apTcpClient = new ApTcpClient();
        }
        return apTcpClient;
    }

    /**
     * Returning true marks every message as handled, so the Handler's own handleMessage is not
     * called; unknown codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CONNECT_FAIL:
                for (OnTcpClientListener listener : onTcpClientListeners) {
                    if (listener != null) {
                        listener.onConnectFail();
                    }
                }
                break;
            case SEND_FAIL:
                for (OnTcpClientListener listener : onTcpClientListeners) {
                    if (listener != null) {
                        listener.onSendFail();
                    }
                }
                break;
            case RECEIVE:
                if (msg.obj != null) {
                    mergeData((byte[]) msg.obj);
                }
                break;
            case TIMEOUT:
                for (OnTcpClientListener listener : onTcpClientListeners) {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
                break;
        }
        return true;
    }


    /**
     * The open call blocks until the TCP handshake ends; on any failure CONNECT_FAIL is posted, so
     * the caller gets false at once and listeners hear about it later on the main thread.
     */
    public boolean connect(String ip, int port) {
        try {
            socketChannel = SocketChannel.open(new InetSocketAddress(ip, port));
            Log.d(TAG, "connect()-ip:" + ip);
            socketChannel.socket().setKeepAlive(true);
            // Must come before register, because a channel still in blocking mode cannot be
            // registered with a Selector.
            socketChannel.configureBlocking(false);
            selector = Selector.open();
            socketChannel.register(selector, SelectionKey.OP_READ);
            isConnected = true;
            new Thread(new ReadThread()).start();
        } catch (AssertionError e) {
            MyLogger.aLog().e("AssertionError");
            e.printStackTrace();
            connectFail();
        } catch (Exception e) {
            MyLogger.aLog().e("Exception");
            e.printStackTrace();
            connectFail();
        }
        return isConnected;
    }

    private void connectFail() {
        isConnected = false;
        handler.sendEmptyMessage(CONNECT_FAIL);
    }

    /**
     * When not connected, or when the write throws, nothing is thrown to the caller; SEND_FAIL is
     * posted instead.
     */
    public void send(byte[] sendData) {
        if (isConnected) {
            try {
                // Dropping any leftover bytes here means the framing of the reply starts from its
                // own first byte.
                remainData = new byte[0];  // 发包前清空剩余包
                socketChannel.write(ByteBuffer.wrap(sendData));
                Log.d(TAG, "send()-sendData:" + ApUtil.bytesToHexString(sendData));
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(SEND_FAIL);
            }
        } else {
            handler.sendEmptyMessage(SEND_FAIL);
        }
    }

    /**
     * Errors from either close are swallowed; the channel is closed before the selector.
     */
    private void disconnect() {
        try {
            if (socketChannel != null) {
                socketChannel.close();
            }
            if (selector != null) {
                selector.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the static reference is cleared; the old instance keeps its listeners and handler.
     */
    public void close() {
        disconnect();
        apTcpClient = null;
    }

    /**
     * Waits on the selector for read events and forwards each drained burst as one RECEIVE
     * message; a burst may hold part of a packet or several packets, which mergeData sorts out.
     */
    public class ReadThread implements Runnable {
        @Override
        public void run() {
            try {
                while (selector.select() > 0) {
                    for (SelectionKey selectionKey : selector.selectedKeys()) {
                        if (selectionKey.isReadable()) {
                            //获得与客户端通信的信道
                            SocketChannel socketChannel = (SocketChannel) selectionKey.channel();
                            Socket socket = socketChannel.socket();
                            socket.setSoTimeout(0);
                            // A new 32 KiB buffer is allocated for every readable event.
                            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 32);
                            int len = 0, size;
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            while ((size = socketChannel.read(byteBuffer)) > 0) {
                                len += size; //记录数据长度
                                ((Buffer) byteBuffer).flip();
                                byte[] bytes = new byte[size];
                                byteBuffer.get(bytes);
                                byteArrayOutputStream.write(bytes);
                            }
                            // Only non-empty bursts are posted, and bytes read before an end of
                            // stream are still delivered.
                            if (len > 0) {
                                byte[] readData = byteArrayOutputStream.toByteArray();
                                Log.d(TAG, "ReadThread-readData:" + ApUtil.bytesToHexString(readData));
                                Message msg = new Message();
                                msg.what = RECEIVE;
                                msg.obj = readData;
                                handler.sendMessage(msg);
                            }
                            // A negative read means the peer closed the stream; throwing sends
                            // control to the catch, which closes the client and reports TIMEOUT.
                            if (size < 0) {
                                throw new EOFException();
                            }
                            //继续给通道设置读事件，准备接收下一条数据
                            selectionKey.interestOps(SelectionKey.OP_READ);
                        }
                        // The selector never removes keys from the selected set itself, so this
                        // lets the next select report a fresh read event.
                        selector.selectedKeys().remove(selectionKey);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                close();
                handler.sendEmptyMessage(TIMEOUT);
            }
        }
    }

    /**
     * Appends the burst to remainData and cuts out whole packets; for example 10 leftover bytes
     * plus a 60-byte burst give 70, a length field of 0x00 0x40 cuts a 64-byte packet and leaves
     * 6. A null argument reprocesses the leftover without appending, and exceptions are swallowed.
     */
    private void mergeData(byte[] readData) {
        try {
            if (readData != null) {
                if (remainData != null) {
                    byte[] merged = new byte[remainData.length + readData.length];
                    System.arraycopy(remainData, 0, merged, 0, remainData.length);
                    System.arraycopy(readData, 0, merged, remainData.length, readData.length);
                    remainData = merged;
                } else {
                    remainData = readData;
                }
            }

            // At least 4 bytes are needed before the length field at offsets 2 and 3 can be read.
            if (remainData != null && remainData.length >= 4) {
                // 获取界限
                int cutPosition = ApUtil.bytesToInt(remainData, 2);
                if (remainData.length >= cutPosition) {
                    byte[] result = Arrays.copyOfRange(remainData, 0, cutPosition);
                    receiveData(result);
                    // The leftover after the cut is kept and processed again at once, since one
                    // burst may hold several packets.
                    remainData = Arrays.copyOfRange(remainData, cutPosition, remainData.length);
                    mergeData(null);
                } else {
                    if (remainData.length > 0) {
                        Log.e(TAG, "remainData:" + ApUtil.bytesToHexString(remainData));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理接收到的数据
     *
     * @param readData
     */
    private void receiveData(byte[] readData) {
        // Header offsets mirror getHead: bytes 4-5 are read as the type text, bytes 6-9 as the CRC
        // in hex and bytes 10-41 as the filler text; only the CRC decides what happens.
        String protocol = ApUtil.bytesToString(readData, 4, 2);
        String receiveCrc = ApUtil.bytesToHexString(readData, 6, 4);
        String type = ApUtil.bytesToString(readData, 10, 32);

        byte[] bytes = Arrays.copyOfRange(readData, HEAD_LENGTH, readData.length);
        String crc = ApUtil.getCrc32(bytes); // 校验码

        // getCrc32 returns 8 uppercase hex digits, the same form bytesToHexString gives for bytes
        // 6-9; on a mismatch the packet is dropped with a log and no listener is called.
        if (receiveCrc != null && receiveCrc.equalsIgnoreCase(crc)) {
            byte[] jsonBytes = ApUtil.decrypt(bytes, "YOUR_AES_KEY_16B");  // 解密
            if (jsonBytes == null) {
                Log.e(TAG, "receiveData()-jsonBytes is null after decrypt.");
                return;
            }
            // Decoded with the platform default charset; listeners get the text untrimmed, only
            // the log line trims it.
            String json = new String(jsonBytes);
            Log.d(TAG, "receiveData()-after decrypt json" + json.trim());

            Iterator<OnTcpClientListener> iterator = onTcpClientListeners.iterator();
            while (iterator.hasNext()) {
                OnTcpClientListener listener = iterator.next();
                if (listener != null) {
                    listener.onReceive(json);
                }
            }
        } else {
            Log.e(TAG, "receiveData()-receiveCrc isn't equal crc:" + crc + ", receiveCrc:" + receiveCrc);
        }


    }


    /**
     * Encrypts the JSON, takes the CRC of the ciphertext and puts the header in front; for example
     * 20 JSON bytes pad to 32 under AES/PKCS5, so the packet is 74 bytes. It returns null if
     * encryption fails, and only the first two chars of type reach the wire.
     */
    public static byte[] getSendMessage(String json, String type, String key) {
        byte[] jsonBytes = json.getBytes();
        byte[] encrypt = ApUtil.encrypt(jsonBytes, key);
        if (encrypt == null) {
            Log.e(TAG, "getCommand()-jsonBytes is empty after encrypt.");
            return null;
        }
        jsonBytes = encrypt;
        String crc = ApUtil.getCrc32(jsonBytes); // 校验码
        int jsonLen = jsonBytes.length; // json长度
        int packageLen = HEAD_LENGTH + jsonLen;

        byte[] headBytes = getHead(packageLen, type, crc, null);

        byte[] sendData = new byte[packageLen]; // 最终需要发送的数据
        System.arraycopy(headBytes, 0, sendData, 0, HEAD_LENGTH);
        System.arraycopy(jsonBytes, 0, sendData, HEAD_LENGTH, jsonBytes.length);
        return sendData;
    }

    /**
     * type needs at least two chars, and a non-empty aesCbc must encode to at most 32 bytes, or
     * the array access or copy throws.
     */
    private static byte[] getHead(int length, String type, String crc, String aesCbc) {
        byte[] headBytes = new byte[42];
        // hd
        char[] chars = HEAD.toCharArray();
        headBytes[0] = (byte) chars[0];
        headBytes[1] = (byte) chars[1];

        // len
        byte[] packageLenBytes = new byte[2];
        // Only the low 16 bits are kept; for example 300 gives 0x01 and 0x2C, and 74 gives 0x00
        // and 0x4A.
        packageLenBytes[0] = (byte) ((length >> 8) & 0xFF);
        packageLenBytes[1] = (byte) (length & 0xFF);
        headBytes[2] = packageLenBytes[0];
        headBytes[3] = packageLenBytes[1];

        // type
        chars = type.toCharArray();
        headBytes[4] = (byte) chars[0];
        headBytes[5] = (byte) chars[1];

        // crc
        byte[] crcBytes = ApUtil.hexStringToBytes(crc);
        System.arraycopy(crcBytes, 0, headBytes, 6, crcBytes.length);

        // aes-cbc
        if (TextUtils.isEmpty(aesCbc)) {
            aesCbc = "";
            for (int i = 0; i < 32; i++) {
                aesCbc += " ";
            }
        }
        byte[] aesCbcBytes = aesCbc.getBytes();
        System.arraycopy(aesCbcBytes, 0, headBytes, 10, aesCbcBytes.length);
        return headBytes;
    }

    public void addOnReceiveMessageListener(OnTcpClientListener listener) {
        if (!onTcpClientListeners.contains(listener)) {
            onTcpClientListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnTcpClientListener listener) {
        onTcpClientListeners.remove(listener);
    }

    /**
     * Callbacks arrive on the main thread; onTimeout is raised for any read failure or end of
     * stream, not only for timeouts.
     */
    public interface OnTcpClientListener {

        void onReceive(String json);

        void onSendFail();

        void onConnectFail();

        void onTimeout();
    }
}
