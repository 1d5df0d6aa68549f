/*
 * Serializable result holding a device id and a list of strings; the getter returns the stored
 * list itself, so edits to it change this result.
 */
package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryMusicListsResult implements Serializable{
    String DeviceId;
    ArrayList<String> MusicList;

    public ArrayList<String> getMusicList() {
        return MusicList;
    }

    public void setMusicList(ArrayList<String> musicList) {
        MusicList = musicList;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
