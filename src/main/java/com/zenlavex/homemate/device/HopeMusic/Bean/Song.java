package com.zenlavex.homemate.device.HopeMusic.Bean;

import java.io.Serializable;

/**
 * A song of the speaker, and the values a command about it carries: the speaker (deviceId), the
 * song's place in the list (index), and the volume, play mode, sound effect or position wanted.
 * The song fields come from the service's song list ({"Id","Name","Singer","TotalTime","Album"}).
 */
public class Song implements Serializable {
    private String deviceId;
    private String id;
    private String name;
    private String singer;
    private String album;
    private int totalTime;
    private String index;
    private String volume;
    private String mode;
    private String effect;
    private int position;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
