/*
 * Base for request objects that send a Command over MinaSocket and receive replies through
 * EventBus. doRequestAsync checks the network and the command, then sends on a new thread.
 * registerEvent and unregisterEvent add or remove a subscriber only when its registration state
 * needs to change, so repeated calls are harmless. Subclasses may also pass each reply to an
 * EventDataListener set with setEventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public class BaseAppToGatewayOrServer {
    private static final String TAG = BaseAppToGatewayOrServer.class.getSimpleName();
    protected EventDataListener eventDataListener;

    protected Context mContext;

    /**
     * 发送请求(异步)
     *
     * @param command
     */
    protected synchronized void doRequestAsync(final Command command) {
        // With no context the network check is skipped. With the network down the request is
        // dropped after logging, and no error event is posted.
        if (mContext != null) {
            if (!NetUtil.isNetworkEnable(mContext)) {
                MyLogger.commLog().e(
                        "doRequestAsync()-Network disconnect.");
                return;
            }
        }
        // Checked after the network test, so a null command while offline returns quietly instead
        // of throwing.
        if (command == null) {
            MyLogger.commLog().e(
                    "doRequestAsync()-Can't obtain command.");
            throw new NullPointerException("Command is empty.");
        }
        new Thread() {
            public void run() {
                String uid = command.getUid();
                byte[] message = command.getMessage();
                // A command without a uid is routed with target 1 and state 2. One with a uid only
                // sets state 0 and does not set target.
                boolean canServer = StringUtil.isEmpty(uid);
                RequestConfig config = new RequestConfig();
                config.type = 1;
                if (canServer) {
                    config.target = 1;
                    config.state = 2;
                } else {
                    config.state = 0;
                }
                MinaSocket.send("server", message, config);
            }

        }.start();
    }

    /**
     * 注册EventBus
     *
     * @param object
     */
    protected void registerEvent(BaseAppToGatewayOrServer object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    /**
     * 注销EventBus
     *
     * @param object
     */
    protected void unregisterEvent(BaseAppToGatewayOrServer object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * 默认不做处理
     */
    protected void returnResult(String uid, int serial, int command, int errorCode) {
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }
}
