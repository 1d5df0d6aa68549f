/*
 * Serializable result of a song-list query: the device id, the list name and the songs as a list
 * of Music objects, laid out like the sample record below.
 */
package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryListSongsResult implements Serializable {

    /**
     * DeviceId : 1.1.8
     * ListName : 我喜欢吗
     * SongList : [{"Id":"23","Name":"Clarity","Singer":"Jonas Blue","TotalTime":261,"Album":"Clarity"},{"Id":"24","Name":"Mad Love","Singer":"Sean Paul","TotalTime":58,"Album":"Mad Love"}]
     */

    String DeviceId;
    String ListName;
    /**
     * SongList holds the very ArrayList given to the setter and reads null until set, so check it
     * before iterating.
     */
    ArrayList<Music> SongList;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getListName() {
        return ListName;
    }

    public void setListName(String ListName) {
        this.ListName = ListName;
    }

    public ArrayList<Music> getSongList() {
        return SongList;
    }

    public void setSongList(ArrayList<Music> SongList) {
        this.SongList = SongList;
    }


}
