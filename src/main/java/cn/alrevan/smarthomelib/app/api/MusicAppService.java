/*
 * Declares the commands for a music host device: playback, volume, source, mode, sound effect,
 * seeking, and managing named music lists. Every method takes the target hostDeviceID first and
 * the session token last. The values between them are passed as strings or ints, as each method
 * declares.
 */
package cn.alrevan.smarthomelib.app.api;

import java.util.ArrayList;

/**
 * 音乐播放相关命令，每个方法返回要发往服务器的JSON命令。
 */
public interface MusicAppService {

    String musicPause(String hostDeviceID, String token);

    String musicPlay(String hostDeviceID, String token);

    String musicPrev(String hostDeviceID, String token);

    String musicNext(String hostDeviceID, String token);

    String musicPlayEx(String hostDeviceID, String index, String token);

    String musicVolumeInc(String hostDeviceID, String token);

    String MusicVolumeDec(String hostDeviceID, String token);

    String musicChangedSource(String hostDeviceID, int mode, String token);

    String musicChangeMode(String hostDeviceID, int mode, String token);

    String musicVolumeSet(String hostDeviceID, String volume, String token);

    String musicRandomPlay(String hostDeviceID, String token);

    String musicChangedEffect(String hostDeviceID, int effect, String token);

    String queryMusiclists(String hostDeviceID, String token);

    /**
     * addMusic takes a raw list of songs for one list name, while delMusic takes a single song as
     * a string.
     */
    String addMusic(String hostDeviceID, String listName, ArrayList song, String token);

    String delMusic(String hostDeviceID, String listName, String song, String token);

    String deleteCustomMusicListName(String hostDeviceID, String listName, String token);

    String QuerySongsinlist(String hostDeviceID, String listName, String token);

    String CreateMusicList(String hostDeviceID, String listName, String token);

    String seekMusicPostion(String hostDeviceID, int position, String token);
}
