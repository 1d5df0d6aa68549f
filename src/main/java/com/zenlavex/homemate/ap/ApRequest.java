package com.zenlavex.homemate.ap;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the device over the shared {@link ApTcpClient} and hands the device's
 * answers to the subclass by their "cmd".
 */
abstract class ApRequest implements ApTcpClient.OnTcpClientListener {

    private static final String TAG = ApRequest.class.getSimpleName();

    private static int sSerial = 0;

    /**
     * Listens on the current client and sends the command from a background thread, since
     * writing to a socket is not allowed on the main thread.
     */
    protected void sendCmd(final String cmd, final JSONObject json) {
        final ApTcpClient client = ApTcpClient.getInstance();
        client.addOnReceiveMessageListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.send(getSendData(cmd, json));
            }
        }).start();
    }

    static byte[] getSendData(String cmd, JSONObject json) {
        try {
            json.put("cmd", cmd);
            json.put("serial", nextSerial());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApTcpClient.getSendMessage(json.toString(), ApConstant.PACKET_TYPE, ApConstant.AP_KEY);
    }

    private static synchronized int nextSerial() {
        return ++sSerial;
    }

    /**
     * Stops listening to the device.
     */
    protected void cancelRequest() {
        ApTcpClient.getInstance().removeOnReceiveMessageListener(this);
    }

    @Override
    public final void onReceive(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json.trim());
            onReceiveCmd(jsonObject.optString("cmd"), jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "onReceive()-not a json:" + json);
        }
    }

    /**
     * An answer or report of the device; subclasses act on the commands they sent.
     */
    protected abstract void onReceiveCmd(String cmd, JSONObject json);
}
