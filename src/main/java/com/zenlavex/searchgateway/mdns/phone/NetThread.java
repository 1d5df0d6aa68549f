/*
 * Runs one mDNS search on its own thread: it binds a multicast socket to the mDNS port, sends one
 * PTR query for MDNSPhone.HOST, then reads replies until stopped. parse() turns each reply into
 * Packets, one per TXT record, and they go to MDNSPhone's ipc handler, which also gets status and
 * error reports. Two flags stop the loop: the shared static isRunning and this thread's isQuit.
 * submitQuit() sets isQuit and then closes the socket, which ends a blocked receive.
 */
package com.zenlavex.searchgateway.mdns.phone;

import android.content.Context;

import com.zenlavex.searchgateway.util.HLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * mDNS搜索线程：向mDNS组播地址查询MDNSPhone.HOST服务，把应答中的TXT记录交给MDNSPhone处理。
 * It runs until submitQuit() or until MDNSPhone clears isRunning.
 */
public class NetThread extends Thread {
    private static final String TAG = NetThread.class.getSimpleName();
    /**
     * mDNS的组播地址和端口
     */
    private static final String MDNS_ADDRESS = "224.0.0.251";
    private static final int MDNS_PORT = 5353;
    private static final int TYPE_PTR = 12;
    private static final int TYPE_TXT = 16;
    private static final int CLASS_IN = 1;
    /**
     * Timeout of one receive, so the loop rechecks isRunning.
     */
    private static final int RECEIVE_TIMEOUT = 300;

    /**
     * Cleared by MDNSPhone.stopMDNSTask() to stop every running search thread.
     */
    public static volatile boolean isRunning = false;

    private final MDNSPhone mMDNSPhone;
    private volatile boolean isQuit = false;
    private MulticastSocket mSocket;

    public NetThread(Context context, MDNSPhone mdnsPhone) {
        mMDNSPhone = mdnsPhone;
    }

    /**
     * 停止搜索，关闭socket。
     */
    public void submitQuit() {
        // Set before closing, so the IOException that the close raises in run() is taken as a quit
        // and not reported as an error.
        isQuit = true;
        MulticastSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void run() {
        // A static flag: starting any search thread sets it back to true for every thread.
        isRunning = true;
        MulticastSocket socket = null;
        try {
            // The system property homemate.search.host sends the query to that host instead.
            InetAddress group = InetAddress.getByName(System.getProperty("homemate.search.host", MDNS_ADDRESS));
            // Created unbound so that address reuse can be turned on before bind(), which lets
            // this socket share the port with other sockets bound to it.
            socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(MDNS_PORT));
            socket.setTimeToLive(255);
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            mSocket = socket;
            // Checked after mSocket is stored: a submitQuit() that ran earlier found no socket to
            // close, so only this flag stops the thread.
            if (isQuit) {
                return;
            }
            // A unicast host from the property gets the query without joining a group.
            if (group.isMulticastAddress()) {
                socket.joinGroup(group);
            }
            byte[] query = buildQuery(MDNSPhone.HOST);
            socket.send(new DatagramPacket(query, query.length, group, MDNS_PORT));
            setStatus("query sent");
            // One buffer serves every datagram; parse() reads only the received length of it.
            byte[] buf = new byte[9000];
            while (isRunning && !isQuit) {
                DatagramPacket datagram = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(datagram);
                } catch (java.net.SocketTimeoutException e) {
                    continue;
                }
                List<Packet> packets = parse(datagram.getData(), datagram.getLength(), datagram.getAddress(), datagram.getPort());
                for (Packet packet : packets) {
                    MDNSPhone.IPCHandler ipc = mMDNSPhone.ipc;
                    if (ipc != null) {
                        ipc.addPacket(packet);
                    }
                }
            }
        } catch (IOException e) {
            // Closing the socket in submitQuit() ends a blocked receive with an exception.
            if (!isQuit) {
                MDNSPhone.IPCHandler ipc = mMDNSPhone.ipc;
                if (ipc != null) {
                    ipc.error(e);
                }
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
            HLogUtil.d(TAG, "run()-mDNS thread end");
        }
    }

    private void setStatus(String status) {
        MDNSPhone.IPCHandler ipc = mMDNSPhone.ipc;
        if (ipc != null) {
            ipc.setStatus(status);
        }
    }

    /**
     * A standard DNS query with one question: PTR records of the service name, class IN.
     */
    static byte[] buildQuery(String service) {
        // For service "a.bc" the result is the 12 header bytes, then 1 'a' 2 'b' 'c' 0, then type
        // 0 12 and class 0 1, for 22 bytes in all. Empty labels, as from a leading dot, are
        // dropped.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // id 0, flags 0, 1 question, no answers
        byte[] header = {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0};
        out.write(header, 0, header.length);
        for (String label : service.split("\\.")) {
            if (label.length() == 0) {
                continue;
            }
            byte[] bytes = label.getBytes();
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        // A zero length byte ends the name; the next four bytes are type and class, each two bytes
        // big-endian.
        out.write(0);
        out.write(0);
        out.write(TYPE_PTR);
        out.write(0);
        out.write(CLASS_IN);
        return out.toByteArray();
    }

    /**
     * Reads the TXT records of a DNS response: one Packet per TXT record, its owner name as
     * domain and its strings joined with "//". Queries and malformed messages give no packets.
     */
    static List<Packet> parse(byte[] data, int length, InetAddress src, int srcPort) {
        List<Packet> packets = new ArrayList<Packet>();
        try {
            // Fewer than 12 bytes cannot hold the header; a clear top bit in byte 2 (the QR flag)
            // marks a query, which carries no answers to read.
            if (length < 12 || (data[2] & 0x80) == 0) {
                return packets;
            }
            int qdCount = readShort(data, 4);
            // Answer, authority and additional records are read the same way, so a TXT record in
            // any of the three sections yields a Packet.
            int rrCount = readShort(data, 6) + readShort(data, 8) + readShort(data, 10);
            int[] pos = {12};
            for (int i = 0; i < qdCount; i++) {
                readName(data, length, pos);
                pos[0] += 4;
            }
            for (int i = 0; i < rrCount; i++) {
                String name = readName(data, length, pos);
                int p = pos[0];
                // After its name each record has 10 fixed bytes: type, class, TTL and rdata
                // length, the last at offset 8. A record cut short ends the loop, and the packets
                // already built are still returned.
                if (p + 10 > length) {
                    break;
                }
                int type = readShort(data, p);
                int rdLength = readShort(data, p + 8);
                int rdStart = p + 10;
                if (rdStart + rdLength > length) {
                    break;
                }
                if (type == TYPE_TXT) {
                    StringBuilder txt = new StringBuilder();
                    int t = rdStart;
                    // TXT rdata is a run of length-prefixed strings: 3 'a' '=' '1' 3 'b' '=' '2'
                    // gives "a=1//b=2". Empty strings add nothing, and a string that runs past the
                    // rdata ends the record.
                    while (t < rdStart + rdLength) {
                        int len = data[t] & 0xFF;
                        t++;
                        if (len == 0) {
                            continue;
                        }
                        if (t + len > rdStart + rdLength) {
                            break;
                        }
                        if (txt.length() > 0) {
                            txt.append("//");
                        }
                        txt.append(new String(data, t, len, "UTF-8"));
                        t += len;
                    }
                    Packet packet = new Packet();
                    packet.domain = name;
                    packet.txt = txt.toString();
                    packet.src = src;
                    packet.srcPort = srcPort;
                    packets.add(packet);
                }
                pos[0] = rdStart + rdLength;
            }
        } catch (Exception e) {
            // Any failure, such as a bad name, is logged and ends parsing with the packets
            // gathered so far.
            HLogUtil.w(TAG, "parse()-bad mDNS message:" + e);
        }
        return packets;
    }

    private static int readShort(byte[] data, int p) {
        // Unsigned big-endian 16-bit value: bytes 0x01 0x02 give 258.
        return ((data[p] & 0xFF) << 8) | (data[p + 1] & 0xFF);
    }

    /**
     * Reads a (possibly compressed) name at pos[0] and moves pos[0] past it.
     */
    private static String readName(byte[] data, int length, int[] pos) throws IOException {
        // Each label is followed by a dot, so "local" alone gives "local." and the root name gives
        // an empty string.
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        int end = -1;
        int jumps = 0;
        while (true) {
            if (p >= length) {
                throw new IOException("name out of range");
            }
            int len = data[p] & 0xFF;
            if (len == 0) {
                p++;
                break;
            }
            if ((len & 0xC0) == 0xC0) {
                // A pointer takes two bytes, and its low 14 bits are an offset from the start of
                // the message: C0 0C jumps to offset 12. More than 64 jumps is treated as a
                // pointer loop.
                if (p + 1 >= length || ++jumps > 64) {
                    throw new IOException("bad name pointer");
                }
                // Only the first pointer sets end, so the caller resumes right after that pointer,
                // not after the name it points to.
                if (end < 0) {
                    end = p + 2;
                }
                p = ((len & 0x3F) << 8) | (data[p + 1] & 0xFF);
                continue;
            }
            if (p + 1 + len > length) {
                throw new IOException("label out of range");
            }
            name.append(new String(data, p + 1, len, "UTF-8")).append('.');
            p += 1 + len;
        }
        pos[0] = end < 0 ? p : end;
        return name.toString();
    }
}
