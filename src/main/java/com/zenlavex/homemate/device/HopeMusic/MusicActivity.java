/*
 * Logs in to the music service, then loads the speaker's song list into the list view and its play
 * state into the embedded SongPlayFragment. Every request goes through post to one endpoint. Login
 * stores the token that loadSongs, queryPlayState and sendCmd all send, so those calls depend on
 * loginSuccess having run. Commands come from list taps and, through OnCmdSendListener, from the
 * fragment. Each command the service accepts is followed by a new play-state query, which hands
 * the fresh state back to the fragment.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.MusicApi;
import com.zenlavex.homemate.device.HopeMusic.Bean.Song;
import com.zenlavex.homemate.device.HopeMusic.listener.OnCmdSendListener;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import cn.alrevan.smarthomelib.app.enity.DevicePlayState;
import cn.alrevan.smarthomelib.app.type.HopeCommandType;
import cn.alrevan.smarthomelib.app.uitls.HttpRequest;
import cn.alrevan.smarthomelib.app.uitls.ResponseHandler;

/**
 * The music speaker ("device"; its id on the music service is the device's irDeviceId): logs in
 * to the music service with the user's account, lists the speaker's songs (tap one to play it)
 * and shows what it plays, with its controls, below.
 */
public class MusicActivity extends BaseControlActivity implements OnCmdSendListener, AdapterView.OnItemClickListener {
    /**
     * The music service endpoint MusicApi posts to; the "music.server" system property points it
     * elsewhere (see HttpRequest).
     */
    private static final String MUSIC_SERVER_URL = "http://203.0.113.8:8088/api";
    /**
     * Key and secret of this app at the music service: none is set here; the service identifies
     * the user by name.
     */
    private static final String APP_KEY = "";
    private static final String APP_SECRET = "";
    /**
     * Sent as text with page "1" by loadSongs, the only caller, so the list shows just the first
     * page of this size.
     */
    private static final String SONG_PAGE_SIZE = "100";

    private NavigationBar navigationBar;
    private SongPlayFragment songPlayFragment;
    /**
     * songs and songNames are filled in the same order, so position i in the list view is
     * songs.get(i); onItemClick relies on this.
     */
    private final List<Song> songs = new ArrayList<>();
    private final List<String> songNames = new ArrayList<>();
    /**
     * The adapter wraps songNames itself, so editing that list and then calling
     * notifyDataSetChanged is what refreshes the view.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Null until loginSuccess. sendCmd checks it to decide whether to log in before sending.
     */
    private String token;
    /**
     * Set once in onCreate. Every request targets this id unless the song passed to sendCmd names
     * another device.
     */
    private String hostDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        isShowPopu = false;
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        ListView lvSongs = (ListView) findViewById(R.id.lvSongs);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, songNames);
        lvSongs.setAdapter(adapter);
        lvSongs.setOnItemClickListener(this);
        songPlayFragment = new SongPlayFragment();
        // The fragment is created here, so queryPlayState can hand it a state before its views
        // exist; it keeps the state and draws it in onCreateView.
        getSupportFragmentManager().beginTransaction().replace(R.id.songPlayContainer, songPlayFragment).commitAllowingStateLoss();
        // device comes from the base class. Without it there is no id to talk to, so the screen
        // closes before logging in.
        if (device == null) {
            finish();
            return;
        }
        // Example: irDeviceId "" gives the uid, while irDeviceId "A1" gives "A1".
        hostDeviceId = TextUtils.isEmpty(device.getIrDeviceId()) ? device.getUid() : device.getIrDeviceId();
        login();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
    }

    private void login() {
        // The dialog stays up until one of the two callbacks dismisses it.
        showDialog();
        MusicApi.loginMusicServer(userName, APP_KEY, APP_SECRET, new MusicApi.LoginHopeServerListener() {
            @Override
            public void loginSuccess(String newToken) {
                token = newToken;
                dismissDialog();
                // Both requests carry the token, so they are started only after login succeeds.
                loadSongs();
                queryPlayState();
            }

            @Override
            public void loginFail(String msg) {
                dismissDialog();
                MyLogger.commLog().e("loginMusicServer()-" + msg);
                // A failed login leaves token null, so the next sendCmd tries to log in again.
                ToastUtil.showToast(R.string.connect_time_out);
            }
        });
    }

    private void loadSongs() {
        MusicApi.getSong(hostDeviceId, token, "1", SONG_PAGE_SIZE, new MusicApi.OnSongListListener() {
            @Override
            public void onSongListSuccess(String song) {
                // The answer can arrive after the screen has closed; the views are not touched
                // then.
                if (!isFinishingOrDestroyed()) {
                    showSongs(song);
                }
            }

            @Override
            public void onSongListError(String error) {
                // On error the list keeps what it showed before, which is empty on the first load.
                MyLogger.commLog().e("getSong()-" + error);
            }
        });
    }

    /**
     * The song list's Data: {"SongList":[{"Id","Name","Singer","TotalTime","Album"}, ...]}. A
     * song's index is its place in the list, from 1.
     */
    private void showSongs(String data) {
        // Both lists are cleared before parsing, so an empty or broken response leaves an empty
        // list rather than the old one.
        songs.clear();
        songNames.clear();
        try {
            JsonObject root = new JsonParser().parse(data).getAsJsonObject();
            JsonElement list = root.get("SongList");
            // If SongList is missing or is not an array, the list stays empty.
            if (list != null && list.isJsonArray()) {
                JsonArray array = list.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject item = array.get(i).getAsJsonObject();
                    Song song = new Song();
                    // Each song carries the host id, so sendCmd aims commands for it at this
                    // speaker.
                    song.setDeviceId(hostDeviceId);
                    song.setId(optString(item, "Id"));
                    song.setName(optString(item, "Name"));
                    song.setSinger(optString(item, "Singer"));
                    song.setAlbum(optString(item, "Album"));
                    // A missing TotalTime gives 0. A value that is not a number throws and ends
                    // the loop; the songs parsed so far stay listed.
                    song.setTotalTime(item.has("TotalTime") ? item.get("TotalTime").getAsInt() : 0);
                    // Example: the third entry (i = 2) gets index "3". This is the value
                    // MUSICPLAYEX sends.
                    song.setIndex(String.valueOf(i + 1));
                    songs.add(song);
                    // Example: Name "Rain" with Singer "Lee" shows "Rain - Lee"; with a missing or
                    // empty singer it shows "Rain".
                    songNames.add(TextUtils.isEmpty(song.getSinger()) ? song.getName() : song.getName() + " - " + song.getSinger());
                }
            }
        } catch (Exception e) {
            // Even after a parse error the adapter below is still notified, so the view matches
            // the lists.
            MyLogger.commLog().e(e);
        }
        adapter.notifyDataSetChanged();
    }

    private static String optString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A missing key or a JSON null gives null. A number is returned as its text.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private void queryPlayState() {
        // The answer is JSON whose "Data" object holds the play state.
        post(MusicApi.deviceInfoService.initState(hostDeviceId, token), new ResponseHandler() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JsonObject root = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                    JsonElement data = root.get("Data");
                    // If Data is missing or is not an object, the fragment keeps its previous
                    // state.
                    if (data != null && data.isJsonObject() && !isFinishingOrDestroyed()) {
                        songPlayFragment.setDevicePlayState(new Gson().fromJson(data, DevicePlayState.class));
                    }
                } catch (Exception e) {
                    MyLogger.commLog().e(e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyLogger.commLog().e("initState()-" + msg);
            }
        });
    }

    /**
     * Every request goes to the same URL; the body alone picks the call.
     */
    private void post(String body, ResponseHandler handler) {
        HttpRequest.GetRequest().Post(MUSIC_SERVER_URL, body, handler);
    }

    /**
     * A null or non-numeric value gives 0. Example: mode "2" gives 2, and "abc" gives 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds the command of the type with the song's values and sends it; the play state is asked
     * again once the speaker has answered.
     */
    @Override
    public void sendCmd(String cmdType, final boolean showLoading, Song song) {
        // With no token, this command is not sent. Login runs instead and then loads the songs and
        // the play state.
        if (token == null) {
            login();
            return;
        }
        // A song's own device id wins when it is set. The fragment's songs take the id from the
        // play state, which can be null; they then fall back to the host id.
        String host = song != null && !TextUtils.isEmpty(song.getDeviceId()) ? song.getDeviceId() : hostDeviceId;
        String command;
        // Types that need values from the song (PLAYEX, VOLUMESET, CHANGEMODE, SOUND_EFFECT,
        // SEEKPOSTION) also require a song; with a null song they drop through to the last branch.
        if (HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY.equals(cmdType)) {
            command = MusicApi.musicPlay(host, token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE.equals(cmdType)) {
            command = MusicApi.musicPlayPause(host, token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV.equals(cmdType)) {
            command = MusicApi.musicPlayPre(host, token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT.equals(cmdType)) {
            command = MusicApi.musicPlayNext(host, token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX.equals(cmdType) && song != null) {
            command = MusicApi.musicPlayEx(host, song.getIndex(), token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET.equals(cmdType) && song != null) {
            command = MusicApi.musicVolemeSet(host, song.getVolume(), token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEINC.equals(cmdType)) {
            command = MusicApi.musicVolumeInc(host, token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC.equals(cmdType)) {
            command = MusicApi.MusicVolumeDec(host, token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEMODE.equals(cmdType) && song != null) {
            command = MusicApi.musicChageMode(host, parseInt(song.getMode()), token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT.equals(cmdType) && song != null) {
            command = MusicApi.musicChangeEffect(host, parseInt(song.getEffect()), token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_SEEKPOSTION.equals(cmdType) && song != null) {
            command = MusicApi.musicPlayProgress(host, song.getPosition(), token);
        } else if (HopeCommandType.HOPECOMMAND_TYPE_RANDOM_PLAY.equals(cmdType)) {
            command = MusicApi.musicRandomPlay(host, token);
        } else {
            // An unknown type, or a song-based type with no song, is logged and nothing is sent.
            MyLogger.commLog().e("sendCmd()-unknown command " + cmdType);
            return;
        }
        // List taps pass true; the fragment always passes false.
        if (showLoading) {
            showDialog();
        }
        post(command, new ResponseHandler() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showLoading) {
                    dismissDialog();
                }
                if (!isFinishingOrDestroyed()) {
                    // After each accepted command the state is asked again, so the fragment's
                    // button and sliders follow the speaker.
                    queryPlayState();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (showLoading) {
                    dismissDialog();
                }
                // On failure the state is not queried and the command is not retried.
                ToastUtil.showToast(R.string.connect_time_out);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes songs directly, because songNames was built in the same order.
        sendCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX, true, songs.get(position));
    }
}
