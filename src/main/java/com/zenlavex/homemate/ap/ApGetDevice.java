package com.zenlavex.homemate.ap;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Connects to a device in AP mode and asks which device it is.
 */
public abstract class ApGetDevice extends ApRequest {

    /**
     * Connects to the device at ip (the gateway of the device's access point) and asks for its
     * model id and MAC; the answer comes to {@link #onGetDevice(EntityDevice)}, a failure to
     * onConnectFail, onSendFail or onTimeout. The system properties homemate.ap.host and
     * homemate.ap.port, when set, name the device's host and port instead.
     */
    public void getDevice(final String ip) {
        final ApTcpClient client = ApTcpClient.getInstance();
        client.addOnReceiveMessageListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (client.connect(System.getProperty("homemate.ap.host", ip),
                        Integer.getInteger("homemate.ap.port", ApConstant.AP_PORT))) {
                    client.send(getSendData(ApConstant.CMD_GET_DEVICE, new JSONObject()));
                }
            }
        }).start();
    }

    /**
     * Stops listening; the connection stays open for the next set-up step.
     */
    public void cancel() {
        cancelRequest();
    }

    @Override
    protected void onReceiveCmd(String cmd, JSONObject json) {
        if (ApConstant.CMD_GET_DEVICE.equals(cmd)) {
            onGetDevice(new Gson().fromJson(json.toString(), EntityDevice.class));
        }
    }

    protected abstract void onGetDevice(EntityDevice entityDevice);
}
