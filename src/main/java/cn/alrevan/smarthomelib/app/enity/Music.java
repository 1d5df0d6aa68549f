package cn.alrevan.smarthomelib.app.enity;

import java.io.Serializable;

/**
 * One song of a music list, as in QueryListSongsResult's SongList, e.g.
 * {"Id":"23","Name":"Clarity","Singer":"Jonas Blue","TotalTime":261,"Album":"Clarity"}.
 */
public class Music implements Serializable {
    String Id;
    String Name;
    String Singer;
    int TotalTime;
    String Album;
}
