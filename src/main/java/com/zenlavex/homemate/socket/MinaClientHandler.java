/*
 * Receives MINA session events for the socket client and hands each decoded packet, a byte array,
 * to SocketUtil on the JSON task pool. After processing, it records the sender's last-seen time in
 * SocketCache. One handler is kept in static fields together with the Context it was built from.
 * getInstances rebuilds it when either is null, and release clears only the handler. The other
 * events are only logged.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.sharedPreferences.SocketCache;
import com.zenlavex.homemate.util.MyLogger;

import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class MinaClientHandler extends IoHandlerAdapter {

    private final static String TAG = "MinaClientHandler";
    /**
     * Set by the constructor and read by every worker task; release leaves it in place.
     */
    private static Context sContext;
    private static MinaClientHandler sMinaClientHandler;
    private SocketUtil mSocketUtil;
    private ZenlavexThreadPool mZenlavexThreadPool;

    /**
     * Builds a handler when the handler or the context is null; otherwise the existing handler is
     * returned and the context argument is ignored.
     */
    public static MinaClientHandler getInstances(Context context) {
        if (sMinaClientHandler == null || sContext == null) {
            MyLogger.kLog().d("Init mina handler." + "sMinaClientHandler:" + sMinaClientHandler + ",sContext:" + sContext);
            initHandler(context);
        }
        return sMinaClientHandler;
    }

    public static void release() {
        sMinaClientHandler = null;
    }

    private MinaClientHandler(Context context) {
        sContext = context;
        mSocketUtil = new SocketUtil(context);
        mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
    }

    /**
     * Replaces the static handler unconditionally; getInstances decides whether this is needed.
     */
    private static synchronized void initHandler(Context context) {
        sMinaClientHandler = new MinaClientHandler(context);
    }

    /**
     * 异常
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        MyLogger.commLog().e("exceptionCaught()-session:" + session);
        if (cause != null) {
            cause.printStackTrace();
        }
    }

    /**
     * 客户端远程发来的消息被该方法接收
     */
    @Override
    public void messageReceived(final IoSession session, final Object message) {
        try {
            // Parsing runs on the pool instead of MINA's I/O thread. If submitting throws, the
            // exception is printed and the packet is not processed.
            mZenlavexThreadPool.submitJsonTask(new Runnable() {
                @Override
                public void run() {
                    // message is the byte array written out by CodecDecoder.
                    byte[] jsonBytes = (byte[]) message;
                    InetSocketAddress ist = (InetSocketAddress) session.getRemoteAddress();
                    String ip = ist.getAddress().getHostAddress();
                    int port = ist.getPort();
                    try {
                        mSocketUtil.progressMessage(sContext, jsonBytes, ip, port);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when progressMessage throws, because that exception is caught
                    // above, so the time is saved for every packet the task reaches.
                    SocketCache.saveSocketCurrentTime(ip);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        MyLogger.commLog().i("sessionCreated()-session:" + session);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        // Logs at error level with the session's connected flag, after the default close handling
        // has run.
        MyLogger.commLog().e("sessionClosed()-session:" + session + ",isConneted:" + session.isConnected());
    }
}
