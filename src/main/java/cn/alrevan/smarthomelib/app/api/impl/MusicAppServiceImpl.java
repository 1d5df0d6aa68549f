/*
 * Builds the JSON request strings that control music on a host device. These cover transport
 * (play, pause, previous, next, play by index, random play), volume, source, mode, sound effect,
 * seek, and playlist management. Each method makes a new Cmd with a HopeCommandType code rather
 * than an AppCommandType one. It fills a HashMap that always holds DeviceId and Token plus any
 * extra fields, then returns Gson's serialization of the Cmd. Integer arguments are turned into
 * decimal strings first, and String arguments pass through unchanged. No state is kept between
 * calls.
 */
package cn.alrevan.smarthomelib.app.api.impl;

import cn.alrevan.smarthomelib.app.api.MusicAppService;
import cn.alrevan.smarthomelib.app.comm.Cmd;
import cn.alrevan.smarthomelib.app.type.HopeCommandType;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicAppServiceImpl implements MusicAppService {
    /**
     * Pause, play, previous and next below differ only in their command code, and each sends just
     * DeviceId and Token.
     */
    @Override
    public String musicPause(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE);
        HashMap data = new HashMap();
        data.put("Token", token);
        data.put("DeviceId", hostDeviceID);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String musicPlay(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY);
        HashMap data = new HashMap();
        data.put("Token", token);
        data.put("DeviceId", hostDeviceID);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String musicPrev(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV);
        HashMap data = new HashMap();
        data.put("Token", token);
        data.put("DeviceId", hostDeviceID);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String musicNext(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT);
        HashMap data = new HashMap();
        data.put("Token", token);
        data.put("DeviceId", hostDeviceID);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * index is a String copied unchanged under Index, so the caller formats it, and nothing here
     * checks its range.
     */
    @Override
    public String musicPlayEx(String hostDeviceID, String index, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX);
        HashMap data = new HashMap();
        data.put("Token", token);
        data.put("DeviceId", hostDeviceID);
        data.put("Index", index);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * This is a volume step up with no step size; only the device and the token are sent.
     */
    @Override
    public String musicVolumeInc(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEINC);
        HashMap data = new HashMap();
        data.put("Token", token);
        data.put("DeviceId", hostDeviceID);
        cmd.setData(data);

        return json.toJson(cmd);
    }

    /**
     * This is the counterpart of musicVolumeInc. Its put order differs, but the JSON key order
     * follows HashMap iteration, not put order, so the output form is alike.
     */
    @Override
    public String MusicVolumeDec(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The int mode goes out as the string SourceType, so mode 1 becomes "1". No check limits which
     * values are accepted.
     */
    @Override
    public String musicChangedSource(String hostDeviceID, int mode, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEDSOURCE);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("SourceType", String.valueOf(mode));
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * This uses the same conversion as musicChangedSource, but under the key Mode, so mode 2
     * becomes "Mode": "2".
     */
    @Override
    public String musicChangeMode(String hostDeviceID, int mode, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEMODE);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("Mode", String.valueOf(mode));
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * Unlike the int-based setters, volume arrives as a String and is copied unchanged under
     * Volume.
     */
    @Override
    public String musicVolumeSet(String hostDeviceID, String volume, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("Volume", volume);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * This carries no extra field beyond device and token; the command code alone selects random
     * play.
     */
    @Override
    public String musicRandomPlay(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_RANDOM_PLAY);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        cmd.setData(data);

        return json.toJson(cmd);
    }

    /**
     * effect is turned into a string under Effect, so 3 becomes "3".
     */
    @Override
    public String musicChangedEffect(String hostDeviceID, int effect, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("Effect", String.valueOf(effect));
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * This queries the host's playlists, so no list name is needed.
     */
    @Override
    public String queryMusiclists(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_QUERYMUSICLISTS);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The songs are stored as a raw ArrayList under Songs, so Gson writes them as a JSON array of
     * the list's elements, and an empty list gives [].
     */
    @Override
    public String addMusic(String hostDeviceID, String listName, ArrayList song, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_ADDMUSIC);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("ListName", listName);
        data.put("Songs", song);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * This removes one song. The key is Song, singular, and holds one String, unlike the Songs
     * array built by addMusic.
     */
    @Override
    public String delMusic(String hostDeviceID, String listName, String song, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_DELETEMUSIC);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("ListName", listName);
        data.put("Song", song);
        cmd.setData(data);

        return json.toJson(cmd);
    }

    /**
     * The list name is the only selector besides the device and the token. QuerySongsinlist and
     * CreateMusicList below send the same three fields and differ only in the command code.
     */
    @Override
    public String deleteCustomMusicListName(String hostDeviceID, String listName, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_DELETEMUSICLIST);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("ListName", listName);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String QuerySongsinlist(String hostDeviceID, String listName, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_QUERYSONGLIST);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        data.put("ListName", listName);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String CreateMusicList(String hostDeviceID, String listName, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_CREATEMUSICLIST);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("ListName", listName);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * position is turned into a string under TimePos, so 90 becomes "90", with no range check
     * here.
     */
    @Override
    public String seekMusicPostion(String hostDeviceID, int position, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_SEEKPOSTION);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("TimePos", String.valueOf(position));
        data.put("Token", token);

        cmd.setData(data);
        return json.toJson(cmd);
    }

}
