/*
 * Manages the app's TCP links through one shared Apache MINA NioSocketConnector, keeping one
 * ConnectFuture per key: the constant "server" for the cloud server, or a gateway uid.
 * connectServer and connectGateway first drop any old entry for their key, then connect2Count
 * retries connect, which picks the port and timeout, resolves the server domain to an IPv4
 * address, and stores the future only once it is connected. send maps a RequestConfig to a key,
 * writes on that session while holding the future's lock, and waits for the write. initMina
 * rebuilds the connector with its codec filter and handler; connect calls it again after disposal
 * unless releaseSocket has set the release flag.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Nio Socket管理类。
 *
 */
public class MinaSocket {
    /**
     * Thread fed from NioUdpSocket's channel; initMina and disConnectConnectors stop it, and only
     * reStartNioReceiveThread replaces it.
     */
    private static NioReceiveThread nioReceiveThread;

    /**
     * Key to connected future. connect adds an entry only after isConnected succeeds, doDisconnect
     * removes one entry, and disConnectConnectors clears the whole map.
     */
    private static ConcurrentHashMap<String, ConnectFuture> sConnectFutures = new ConcurrentHashMap<String, ConnectFuture>();
    /**
     * Volatile, so a connector swapped in by initMina is seen by other threads that call connect
     * or send.
     */
    private static volatile NioSocketConnector sConnector = new NioSocketConnector();
    /**
     * Set by releaseSocket and cleared by initMina. While it is true, connect returns 361 for a
     * disposed connector instead of rebuilding it.
     */
    private static volatile boolean isMinaRelease = false;
    public static final String KEY_SERVER = "server";
    /**
     * Used only for an inner-network address that differs from sServerHost.
     */
    private static final long TIMEOUT_CONNECT_GATEWAY = 3000L;//默认连接超时时间
    /**
     * Used for the server domain, for outside addresses, and for an inner address equal to
     * sServerHost.
     */
    private static final long TIMEOUT_CONNECT_SERVER = 4000L;//默认连接超时时间
    /**
     * Passed to setWriteTimeout, which MINA reads in seconds.
     */
    private static final int TIMEOUT_WRITE = 5;

    public static void initSocket() {
        MyLogger.kLog().w("Init mina");
        initMina();
    }

    /**
     * Order matters: the old sessions and connector are torn down before the handler is released
     * and a new connector is built. Any exception is only printed, so a failure part-way leaves
     * whatever connector had been assigned by then.
     */
    private static void initMina() {
        try {
            disConnectConnectors();
            MinaClientHandler.release();
            isMinaRelease = false;
            sConnector = new NioSocketConnector();

            // The codec filter is added before any connect, so every session's messages pass
            // through CodecFactory.
            sConnector.getFilterChain()
                    .addLast("codec", new ProtocolCodecFilter(new CodecFactory()));

            sConnector.setHandler(MinaClientHandler.getInstances(ViHomeApplication.getContext()));
            sConnector.setConnectTimeoutMillis(TIMEOUT_CONNECT_SERVER);
            SocketSessionConfig sessionConfig = sConnector.getSessionConfig();
            sessionConfig.setReuseAddress(true);
            sessionConfig.setKeepAlive(true);
            sessionConfig.setWriteTimeout(TIMEOUT_WRITE);
            sessionConfig.setTcpNoDelay(true);
            // A linger of 0 makes a close drop unsent data and reset the connection at once.
            sessionConfig.setSoLinger(0);

            // The UDP channel is closed as well. Receiving resumes only after a newly bound
            // channel and a call to reStartNioReceiveThread.
            if (nioReceiveThread != null) {
                nioReceiveThread.stopReceive();
                NioUdpSocket.closeSocket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context does nothing. The old thread is stopped before the new one is created on the
     * current channel, so two threads never read it together. The new thread gets the application
     * context.
     */
    public static void reStartNioReceiveThread(Context context) {
        if (context != null) {
            if (nioReceiveThread != null) {
                nioReceiveThread.stopReceive();
                nioReceiveThread = null;
            }
            nioReceiveThread = new NioReceiveThread(context.getApplicationContext(), NioUdpSocket.getReceiveChannel());
            nioReceiveThread.start();
        }
    }

    private MinaSocket(Context context) {
    }

    /**
     * Returns 0 when the write is confirmed; 256 when the write fails, is not confirmed in time,
     * or throws; 257 when the key has no entry or no session; and 259 for a null target or
     * message. For example, a gateway uid with requestConfig.target 1 is sent on the "server"
     * session.
     */
    public static int send(String target, byte[] message, RequestConfig requestConfig) {
        if (message != null && target != null) {
            String position = target;
            // target 1: request goes to the server
            if (requestConfig.target == 1) {
                position = KEY_SERVER;
            }

            MyLogger.commLog().d("target:" + target + ",position:" + position + " start request." +
                    "requestConfig:" + requestConfig + ",messageLength:" + message.length +
                    "\nsConnectFutures:" + sConnectFutures);

            // The default of 256 is what gets returned when the try block throws before assigning
            // a code.
            int error = 256;
            try {
                if (sConnectFutures.containsKey(position)) {
                    ConnectFuture future = sConnectFutures.get(position);
                    // Locking on the future makes sends on the same key run one at a time, so
                    // their writes and waits do not interleave.
                    synchronized (future) {
                        IoSession ioSession = future.getSession();

                        if (ioSession != null) {
                            WriteFuture writeFuture = ioSession.write(message);
                            if (writeFuture != null) {
//                                添加指令超时功能
                                RequestConf conf = requestConfig.requestConf;
                                // A positive lastTimeoutTime caps the wait in milliseconds;
                                // otherwise the call waits until the write completes or fails.
                                // After a capped wait, isWritten may still be false for a message
                                // that goes out later, and that case returns 256.
                                if (conf != null && conf.lastTimeoutTime > 0) {
                                    writeFuture.awaitUninterruptibly(conf.lastTimeoutTime);
                                } else {
                                    writeFuture.awaitUninterruptibly();
                                }
                                boolean isWritten = writeFuture.isWritten();
                                MyLogger.commLog().d("isWritten:" + isWritten + ",ioSession:" + ioSession);
                                if (!isWritten) {
                                    error = 256;
                                    MyLogger.commLog().w("Fail to write message to " + target + ",ioSession:" + ioSession +
                                            "\n" + sConnectFutures);
                                } else {
                                    error = 0;
                                }
                            } else {
                                error = 256;
                                MyLogger.commLog().e("Could not obtain WriteFuture,request " + target + " fail.");
                            }
                        } else {
                            MyLogger.commLog().e(target + " ioSession is null.");
                            error = 257;
                        }
                    }
                } else {
                    MyLogger.commLog().e(sConnectFutures + " not contain " + position);
                    error = 257;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return error;
        } else {
            MyLogger.kLog().e("target:" + target + ",message:" + message + " one or more obj is null.");
            return 259;
        }
    }

    /**
     * Uses the same mapping as send: target 1 gives "server", and anything else gives the uid.
     */
    public static String getTarget(String uid, RequestConfig requestConfig) {
        String target = null;
        if (requestConfig.target == 1) {
            target = KEY_SERVER;
        } else {
            target = uid;
        }
        return target;
    }

    /**
     * Closes every session at once, cancels every future, then clears the map, disposes the
     * connector and stops the receive thread. Afterwards connect rebuilds the connector through
     * initMina unless the release flag is set.
     */
    public static void disConnectConnectors() {
        if (sConnectFutures != null && !sConnectFutures.isEmpty()) {
            Set<Map.Entry<String, ConnectFuture>> entrys = sConnectFutures.entrySet();
            for (Map.Entry<String, ConnectFuture> entry : entrys) {
                ConnectFuture connectFuture = entry.getValue();
                if (connectFuture != null) {
                    IoSession ioSession = connectFuture.getSession();
                    if (ioSession != null) {
                        ioSession.closeNow();
                    }
                    connectFuture.cancel();
                }
            }
            sConnectFutures.clear();
        }

        if (sConnector != null && !sConnector.isDisposed()) {
            try {
                sConnector.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (nioReceiveThread != null) {
            nioReceiveThread.stopReceive();
        }
    }

    /**
     * The flag is set before disposal, so a connect that finds the connector disposed returns 361
     * rather than calling initMina.
     */
    public static void releaseSocket() {
        isMinaRelease = true;
        disConnectConnectors();
    }

    /**
     * The entry is removed first, so send and isConnected stop seeing the key. close(false) lets
     * queued writes flush, unlike the closeNow used in disConnectConnectors.
     */
    private static void doDisconnect(String key) {
        MyLogger.commLog().e("key:" + key);
        if (key == null) {
            return;
        }
        try {
            ConnectFuture connectFuture = sConnectFutures.remove(key);
            if (connectFuture != null) {
                IoSession ioSession = connectFuture.getSession();
                if (ioSession != null) {
                    ioSession.close(false);
                }
                connectFuture.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disconnect(String key) {
        doDisconnect(key);
    }


    /**
     * The old server entry is dropped first, so a failed attempt leaves no stale session under
     * "server".
     */
    public static int connectServer(String ip) {
        doDisconnect(KEY_SERVER);
        int connectCount = Constant.SERVER_DOMAIN.equals(ip) ? 1 : 2;//域名1次,ip2次
        return connect2Count(KEY_SERVER, ip, connectCount);
    }

    /**
     * With no cached IP it returns 351 and leaves any existing connection in place. Otherwise the
     * old entry is dropped and up to two attempts are made.
     */
    public static int connectGateway(String uid) {
        MyLogger.commLog().d("uid:" + uid);

        final String ip = HostCache.getGatewayIp(ViHomeApplication.getContext(), uid);
        if (StringUtil.isEmpty(ip)) {
            MyLogger.commLog().e("uid:" + uid + " Can't obtain ip");
            return 351;
        }

        doDisconnect(uid);

        return connect2Count(uid, ip, 2);
    }

    /**
     * count is clamped to between 1 and 3. Only 258 is retried, after a 1 s pause; any other code,
     * including 0, 361 or 362, ends the loop. For example, with count 2 a first 258 is followed by
     * a sleep, and the second result is returned. An interrupt ends the loop and returns the last
     * code.
     */
    private static int connect2Count(String key, String ip, int count) {
        int errorCode = 258;
        if (count < 1) {
            count = 1;
        } else if (count > 3) {
            count = 3;
        }
        for (int i = 0; i < count; i++) {
            errorCode = connect(key, ip);
            if (errorCode == 258 && i < count - 1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } else {
                break;
            }
        }
        return errorCode;
    }

    private static int connect(String key, String ip) {
        int errorCode = 0;
        if (sConnector == null) {
            MyLogger.commLog().e("sConnector is null");
            return 361;
        }
        try {
            // A connector disposed outside releaseSocket is rebuilt here, so a connect made after
            // disConnectConnectors still works.
            if (sConnector.isDisposed() ||
                    sConnector.isDisposing()) {
                if (isMinaRelease) {
                    MyLogger.commLog().e("Mina has been disposed.");
                    return 361;
                } else {
                    MyLogger.commLog().e("Mina is disposed,reset mina.");
                    initMina();
                }
            }

            // The server key uses port 10001; every gateway uses 8088 (system properties
            // homemate.server.port and homemate.gateway.port point runs elsewhere).
            final int port = key.equals(KEY_SERVER) ? Integer.getInteger("homemate.server.port", 10001)
                    : Integer.getInteger("homemate.gateway.port", 8088);

            long timeout = TimeoutManager.getTimeout(ViHomeApplication.getContext(), 4000);
            // The outside branch covers the domain and any non-inner IP. The domain is replaced by
            // its first IPv4 address, which is also stored in sServerHost, and 362 is returned if
            // none resolves.
            if (Constant.SERVER_DOMAIN.equals(ip) || !NetUtil.isInnerIP(ip)) {
//                外部网络
                sConnector.setConnectTimeoutMillis(TIMEOUT_CONNECT_SERVER);
                timeout = TIMEOUT_CONNECT_SERVER;
                if (Constant.SERVER_DOMAIN.equals(ip)) {
                    String dnsIp = getDNSIP();
                    sServerHost = dnsIp;
                    ip = dnsIp;

                    if (StringUtil.isEmpty(ip)) {
                        MyLogger.commLog().e("Could not dns domain." +
                                "sServerHost:" + sServerHost + ",ip:" + ip);
                        return 362;
                    }
                } else if (!TextUtils.isEmpty(ip)) {
                    sServerHost = ip;
                }
            } else {
//                内部网络
                if (StringUtil.isEmpty(ip) || !ip.equals(sServerHost)) {
                    timeout = TIMEOUT_CONNECT_GATEWAY;
                    sConnector.setConnectTimeoutMillis(timeout);
                } else {
                    timeout = TIMEOUT_CONNECT_SERVER;
                    sConnector.setConnectTimeoutMillis(timeout);
                }
            }

            MyLogger.commLog().d(key + " start to connect " + ip + "(" + port + ")");
            final InetSocketAddress address = new InetSocketAddress(ip, port);
            ConnectFuture connectFuture = sConnector.connect(address);
            // The wait is capped at the chosen timeout, and only a future that connected within it
            // is stored under the key.
            connectFuture.awaitUninterruptibly(timeout);
            if (connectFuture.isConnected()) {
                sConnectFutures.put(key, connectFuture);
                errorCode = 0;
                MyLogger.commLog().i(key + " connect " + ip + " success.");
            } else {
                errorCode = 258;
                MyLogger.commLog().e("Fail to connect " + key + ",ip:" + ip + ",port:"
                        + port + ",socketTimeout:" + sConnector.getConnectTimeoutMillis());
            }
        } catch (Exception e) {
            // When the connector has lost its handler, it is rebuilt so that the next attempt can
            // work. Returning 258 lets connect2Count retry.
            if (sConnector.getHandler() == null) {
                MyLogger.commLog().e("Mina handler is not set,reset handler.");
                initMina();
            }
            errorCode = 258;
            e.printStackTrace();
            MyLogger.commLog().e("Fail to connect " + key + ",ip:" + ip);
        }
        return errorCode;
    }

    /**
     * Returns the first IPv4 address the domain resolves to, or null if resolution fails or yields
     * only non-IPv4 addresses.
     */
    private static String getDNSIP() {
        String dnsIp = null;
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(Constant.SERVER_DOMAIN);
            if (inetAddresses != null && inetAddresses.length > 0) {
                for (InetAddress address : inetAddresses) {
                    String ip = address.getHostAddress();
                    if (NetUtil.isIpv4(ip)) {
                        dnsIp = ip;
                        break;
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return dnsIp;
    }

    public static boolean isServerConnected() {
        return isConnected(KEY_SERVER, true);
    }

    public static boolean isGatewayConnected(String uid) {
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null or empty.uid:" + uid);
            return false;
        }
        return isConnected(uid, false);
    }

    /**
     * When isServer is true, key is ignored. The result is false when there is no entry, no
     * session, or the session is no longer connected.
     */
    public static boolean isConnected(String key, boolean isServer) {
        boolean isConnected = false;
        if (isServer) {
            key = KEY_SERVER;
        }
        ConnectFuture connectFuture = sConnectFutures.get(key);
        if (connectFuture == null) {
            MyLogger.commLog().e("Not found " + key + " in sConnectFutures:" + sConnectFutures);
        } else {
            IoSession ioSession = connectFuture.getSession();
            if (ioSession != null) {
                isConnected = ioSession.isConnected();
                if (!isConnected) {
                    MyLogger.commLog().e("key:" + key + " disconnect,ioSession:" + ioSession);
                } else {
                    MyLogger.commLog().i(key + " is connected.");
                }
            } else {
                MyLogger.commLog().e("ioSession is empty");
            }
        }
        return isConnected;
    }

    /**
     * The last server address that connect resolved or was given. connect uses it to give a
     * matching inner address the longer timeout, and resetServerHost clears it.
     */
    public static volatile String sServerHost;

    public static void resetServerHost() {
        MinaSocket.sServerHost = null;
    }

    /**
     * Only logs the map when given a session; it changes no state.
     */
    public static void setSession(IoSession ioSession) {
        if (ioSession != null) {
            MyLogger.commLog().d("sConnectFutures:" + sConnectFutures);
        }
    }
}
