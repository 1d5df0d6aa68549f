/*
 * Serializable snapshot of one device's playback: device id, playlist index, play state, mode,
 * volume limits, source, effect, progress and duration, and the track's title, album, artist and
 * image. The sample record below shows how the fields are filled; every field is read and written
 * through its own getter and setter.
 */
package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;

public class DevicePlayState implements Serializable {
    /**
     * DeviceId : 1.1.8
     * Index : 1
     * State : 2
     * Mode : 3
     * MaxVol : 40
     * CurrentVol : 13
     * Source : 0
     * Effect : 1
     * Progress : 59
     * Duration : 301
     * title : I Will Remember You
     * album : Butterflies & Hurricanes
     * artist : Muse
     */

    String DeviceId;
    /**
     * Index through Effect are strings even where the sample shows numbers, so callers must parse
     * them before doing arithmetic, and an unset one reads as null.
     */
    String Index;
    String State;
    String Mode;
    String MaxVol;
    /**
     * In the sample, CurrentVol 13 lies below MaxVol 40, but nothing here checks that relation or
     * parses either value.
     */
    String CurrentVol;
    String Source;
    String Effect;
    /**
     * Progress and Duration are ints that read 0 when unset; with the sample's 59 and 301, 59 /
     * 301 is about 0.196, so the track is roughly a fifth of the way through.
     */
    int Progress;
    int Duration;
    String title;
    String album;
    String artist;
    /**
     * img has no entry in the sample record above; like the other references it reads null until
     * set.
     */
    String img;


    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String Index) {
        this.Index = Index;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String Mode) {
        this.Mode = Mode;
    }

    public String getMaxVol() {
        return MaxVol;
    }

    public void setMaxVol(String MaxVol) {
        this.MaxVol = MaxVol;
    }

    public String getCurrentVol() {
        return CurrentVol;
    }

    public void setCurrentVol(String CurrentVol) {
        this.CurrentVol = CurrentVol;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getEffect() {
        return Effect;
    }

    public void setEffect(String Effect) {
        this.Effect = Effect;
    }

    public int getProgress() {
        return Progress;
    }

    /**
     * No check ties Progress to Duration, so a value past the duration is stored as given.
     */
    public void setProgress(int Progress) {
        this.Progress = Progress;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
