/*
 * Wraps a remote music server and the local device bind/unbind flow behind static, callback-driven
 * methods. Each networked method builds a JSON command string through one of the shared service
 * objects and POSTs it to the same API endpoint. The Gson-parsed reply is acted on only when its
 * "Cmd" echoes the request type, and then branches on "Result" being "Success" or "Failed" before
 * calling a listener. Login fetches the server time first and then verifies the user with it,
 * while binding first registers the device remotely and then unbinds and rebinds it locally
 * through startBind. The many one-line methods near the end only return command strings for the
 * caller to send.
 */
package com.zenlavex.homemate.api;

import android.util.Log;

import cn.alrevan.smarthomelib.app.api.AccountService;
import cn.alrevan.smarthomelib.app.api.DeviceInfoService;
import cn.alrevan.smarthomelib.app.api.MusicAppService;
import cn.alrevan.smarthomelib.app.api.impl.AccountServiceImpl;
import cn.alrevan.smarthomelib.app.api.impl.DeviceInfoServiceImpl;
import cn.alrevan.smarthomelib.app.api.impl.MusicAppServiceImpl;
import cn.alrevan.smarthomelib.app.comm.Cmd;
import cn.alrevan.smarthomelib.app.type.AppCommandType;
import cn.alrevan.smarthomelib.app.type.HopeCommandType;
import cn.alrevan.smarthomelib.app.uitls.HttpRequest;
import cn.alrevan.smarthomelib.app.uitls.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenlavex.homemate.constant.MusicConstant;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicApi {

    /**
     * Shared static service instances used by every method here; in this class their return values
     * are command strings that are either posted through HttpRequest or handed back to the caller.
     */
    public static DeviceInfoService deviceInfoService = new DeviceInfoServiceImpl();
    public static AccountService accountService = new AccountServiceImpl();
    public static MusicAppService musicAppService = new MusicAppServiceImpl();

    /**
     * First step of login: the server-time reply supplies the "Time" that verifyUser needs, so
     * verification cannot start until it arrives. The user name is checked only after that reply,
     * so an empty name still costs one request before loginFail("userName is Empty"). If the Cmd
     * does not match or "Data" is absent, no listener method is called at all.
     */
    public static void loginMusicServer(final String userNameStr, final String appKey, final String secret, final LoginHopeServerListener loginHopeServerListener) {
        String getServerTimeStr = accountService.getServerTime();
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", getServerTimeStr, new ResponseHandler() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                if (rootJson.get("Cmd").getAsString().equals(AppCommandType.APPCOMMAND_TYPE_GETSERVERTIME)) {
                    JsonElement JsonElement = rootJson.get("Data");
                    if (JsonElement != null) {
                        JsonObject JsonObject = JsonElement.getAsJsonObject();
                        String time = JsonObject.get("Time").getAsString();
                        if (time != null) {
                            if (!StringUtil.isEmpty(userNameStr)) {
                                verifyUser(userNameStr, time, appKey, secret, loginHopeServerListener);
                            } else {
                                if (loginHopeServerListener != null) {
                                    loginHopeServerListener.loginFail("userName is Empty");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // On a network failure this path reports the exception's message, while verifyUser
                // reports the msg argument instead.
                if (loginHopeServerListener != null) {
                    loginHopeServerListener.loginFail(e.getMessage());
                }
            }

        });
    }

    /**
     * Second login step: sends the verify-external-user command built from the name, key, secret
     * and server time. On "Success" it passes the "Token" from Data to loginSuccess, and on
     * "Failed" it passes the Data "Message" to loginFail. Any other Result, or a reply without
     * Data, produces no callback.
     */
    private static void verifyUser(String userNameStr, String time, String appKey, String secret, final LoginHopeServerListener loginHopeServerListener) {

        String verifyStr = accountService.verifyExternalUser(userNameStr, appKey, secret, time);
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", verifyStr, new ResponseHandler() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                if (rootJson.get("Cmd").getAsString().equals(AppCommandType.APPCOMMAND_TYPE_VERIFYEXTERNALUSER)) {
                    String result = rootJson.get("Result").getAsString();
                    JsonElement dataElement = rootJson.get("Data");
                    if (result.equals("Success")) {
                        if (dataElement != null) {
                            JsonObject dataObject = dataElement.getAsJsonObject();
                            String message = dataObject.get("Message").getAsString();
                            String token = dataObject.get("Token").getAsString();
                            if (loginHopeServerListener != null) {
                                loginHopeServerListener.loginSuccess(token);
                            }
                        }
                    }
                    // A separate if rather than else-if, but Result cannot equal both strings, so
                    // at most one branch runs.
                    if (result.equals("Failed")) {
                        if (dataElement != null) {
                            JsonObject dataObject = dataElement.getAsJsonObject();
                            String message = dataObject.get("Message").getAsString();
                            if (loginHopeServerListener != null) {
                                loginHopeServerListener.loginFail(message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loginHopeServerListener != null) {
                    loginHopeServerListener.loginFail(msg);
                }
            }
        });

    }

    /**
     * Chains the two remote and local steps: the qrcode is sent to the music server as the device
     * identifier, and on success the returned device id and the same qrcode go to startBind. The
     * listener must not be null, because bindDeviceFail passes the message to it without a check.
     */
    public static void bindBackgroundMusic(final String userName, final String qrcode, final AddHopeMusciListener addHopeMusciListener) {
        bindDevice(userName, qrcode, new BindHopeMusicListener() {

            @Override
            public void bindDeviceSuccess(String deviceId) {
                startBind(qrcode, deviceId, addHopeMusciListener);
            }

            @Override
            public void bindDeviceFail(String message) {
                addHopeMusciListener.addDeviceFail(message);
            }
        });
    }

    public static void judgeIsHaveDevice(String mac,JudgeIsHaveListener listener){
        // Returns without any callback when mac is empty or the listener is null, so callers get
        // no signal in those cases.
        if (StringUtil.isEmpty(mac)||listener==null){
            return;
        }
        judgeIsHaveDevice(mac, listener, 1);
    }

    /**
     * Requests one page of ten devices and compares each entry's "Id" with mac, recursing to the
     * next page while no match is found and the page is full. For example, if page 1 has 10
     * entries and no match, page 2 is requested; if page 2 has 4 entries and still no match,
     * isHave(false) is reported. Each recursion is a new asynchronous request, so the listener is
     * called from the last page's response.
     */
    private static void judgeIsHaveDevice(final String mac, final JudgeIsHaveListener listener, final int page){
        String getDevices=deviceInfoService.getDevices(page,10);
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", getDevices, new ResponseHandler() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                boolean isHave = false;
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                Log.e("rootJson", rootJson.toString());
                if (rootJson.get("Cmd").getAsString().equals(AppCommandType.APPCOMMAND_TYPE_GETDEVICES)) {
                    String result = rootJson.get("Result").getAsString();
                    JsonElement Jsonelement = rootJson.get("Data");
                    if (result.equals("Success")) {
                        if (Jsonelement != null) {
                            JsonObject jsonObject = Jsonelement.getAsJsonObject();
                            JsonElement array=jsonObject.get("DeviceList");
                            if(array!=null){
                                JsonArray jsonArray=array.getAsJsonArray();
                                for (int i=0;i<jsonArray.size();i++){
                                    JsonObject object=(JsonObject) jsonArray.get(i);
                                    String sn=object.get("Id").getAsString();
                                    if (sn.equals(mac)) {
                                        isHave=true;
                                        break;
                                    }
                                }
                                // The threshold 10 matches the page size requested above, and a
                                // full page is taken to mean more may follow. The return stops a
                                // premature isHave(false). If the page size passed to getDevices
                                // changes, this number must change with it.
                                if (!isHave && jsonArray.size() >= 10) {
                                    judgeIsHaveDevice(mac, listener, page + 1);
                                    return;
                                }
                                if (listener != null) {
                                    listener.isHave(isHave);
                                }

                            }
                        }
                    }
                    // On "Failed", a Code equal to MusicConstant.ERROR_CODE[5] is reported as
                    // isHave(false) and ends handling. If reading Code throws, for instance
                    // because the field is absent, the catch compares Message with one fixed text
                    // and reports false on a match.
                    if (result.equals("Failed")) {
                        if (Jsonelement != null) {
                            JsonObject jsonObject = Jsonelement.getAsJsonObject();
                            JsonElement message = jsonObject.get("Message");
                            try {
                                if (jsonObject.get("Code").getAsString().equals(MusicConstant.ERROR_CODE[5])) {
                                    if (listener != null) {
                                        listener.isHave(false);
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                if (message.getAsString().equals("没有相应数据")) {
                                    if (listener != null) {
                                        listener.isHave(false);
                                    }
                                }
                            }

                            // Reached when Code did not match or could not be read. This fixed
                            // Message text is reported as error("1") rather than as a lookup
                            // result.
                            if (message.getAsString().equals("无权操作")) {
                                if (listener != null) {
                                    listener.error("1");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures go to error with the HTTP library's message, which keeps them
                // apart from the "1" code above.
                if (listener != null) {
                    listener.error(msg);
                }
            }
        });
    }

    /**
     * Registers mac on the music server. On "Success" it passes Data "DeviceId" to
     * bindDeviceSuccess, and on "Failed" it separates a device already added by this user from one
     * held by someone else. A "Failed" reply without Data gives "Bind failed". onFailure calls the
     * listener without the null check used in onSuccess, so callers must pass one.
     */
    private static void bindDevice(String userName, String mac, final BindHopeMusicListener bindHopeMusicListener) {
        String addDeviceStr = deviceInfoService.addDevice(mac);
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", addDeviceStr, new ResponseHandler() {
            @Override
            public void onFailure(HttpException error, String msg) {
                bindHopeMusicListener.bindDeviceFail(error.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("ResponseInfo:" + responseInfo.result);
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                if (rootJson.get("Cmd").getAsString().equals(AppCommandType.APPCOMMAND_TYPE_ADDDEVICE)) {
                    String result = rootJson.get("Result").getAsString();
                    if (result.equals("Success")) {
                        JsonElement Jsonelement = rootJson.get("Data");
                        if (Jsonelement != null) {
                            JsonObject jsonObject = Jsonelement.getAsJsonObject();
                            String deviceId = jsonObject.get("DeviceId").getAsString();
                            if (bindHopeMusicListener != null) {
                                if (deviceId != null) {
                                    bindHopeMusicListener.bindDeviceSuccess(deviceId);
                                } else {
                                    bindHopeMusicListener.bindDeviceFail("Bind failed");
                                }

                            }
                        }
                    }
                    if (result.equals("Failed")) {
                        if (bindHopeMusicListener != null) {
                            JsonElement Jsonelement = rootJson.get("Data");
                            if (Jsonelement != null) {
                                JsonObject jsonObject = Jsonelement.getAsJsonObject();
                                String message = jsonObject.get("Message").getAsString();
                                boolean selfAdd = jsonObject.get("SelfAdd").getAsBoolean();
                                // A "Failed" add with SelfAdd true is still treated as success
                                // using the existing DeviceId, so re-binding one's own device
                                // continues on to startBind.
                                if (selfAdd) {
                                    String deviceId = jsonObject.get("DeviceId").getAsString();
                                    bindHopeMusicListener.bindDeviceSuccess(deviceId);
                                } else {
                                    bindHopeMusicListener.bindDeviceFail("This device has been bound by other users, please unbind it and try again");
                                }
                            } else {
                                bindHopeMusicListener.bindDeviceFail("Bind failed");
                            }

                        }
                    }
                }
            }

        });
    }

    /**
     * Deletes on the music server first, using the command built from mac, and only after
     * "Success" runs the local DeleteDevice for userId. Local resultCode 0 gives
     * DeleteDeviceSuccess with an empty string; anything else, or a remote "Failed", gives
     * DeleteDeviceFail with a message naming which side failed. The listener is called without
     * null checks.
     */
    public static void deleteMusicDevice(String userName, final String userId, String mac, final DeleteHopeMusciListener listener) {
        String deleteDeviceStr = deviceInfoService.getDeleteDeviceCmdDeviceId(mac);
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", deleteDeviceStr, new ResponseHandler() {

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.DeleteDeviceFail(error.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("ResponseInfo:" + responseInfo.result);
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                if (rootJson.get("Cmd").getAsString().equals(AppCommandType.APPCOMMAND_TYPE_DELETEDEVICE)) {
                    String result = rootJson.get("Result").getAsString();
                    if (result.equals("Success")) {
                        DeleteDevice deleteDevice = new DeleteDevice(ZenlavexApi.context) {

                            @Override
                            public void onDeleteDeviceResult(String musicId, int serial, int resultCode) {
                                if (resultCode == 0) {
                                    listener.DeleteDeviceSuccess("");
                                } else {
                                    listener.DeleteDeviceFail("delete device from zenlavex server fail!");
                                }
                            }
                        };
                        // The argument order is userId first, then userName.
                        deleteDevice.deleteWifiDeviceOrGateway(userId, userName);
                    }
                    if (result.equals("Failed")) {
                        listener.DeleteDeviceFail("delete device from other server fail");
                    }
                }
            }

        });
    }

    /**
     * Unbinds mac locally first, and binds only inside the unbind callback, using the uid that
     * callback reports together with the music server's deviceId. The bind is attempted whatever
     * the unbind resultCode is. On the bind result stopBind runs before the listener is told, and
     * addDeviceSuccess receives that uid rather than deviceId.
     */
    private static void startBind(final String mac, final String deviceId, final AddHopeMusciListener addHopeMusciListener) {
        DeviceBind deviceBind = new DeviceBind() {

            @Override
            public void onBindResult(String uid, int serial, int resultCode) {
                stopBind();
                if (resultCode == 0) {

                    if (addHopeMusciListener != null) {
                        addHopeMusciListener.addDeviceSuccess(uid);
                    }
                } else {
                    if (addHopeMusciListener != null) {
                        addHopeMusciListener.addDeviceFail("add device to zenlavex server fail");
                    }
                }

            }
        };
        DeviceUnbind deviceUnbind = new DeviceUnbind() {

            @Override
            public void onUnbindResult(String uid, int messageType, int resultCode) {
                deviceBind.bindHopeMusic(ZenlavexApi.context, uid, deviceId);
            }
        };
        deviceUnbind.unBind(ZenlavexApi.context, mac);
    }

    /**
     * Posts the song-list command from querySongList. On "Success" it passes the whole Data object
     * to the listener as a JSON string, and on "Failed" it passes Data's "Message" if present. A
     * "Failed" reply is expected to carry Data, because it is read without a null check.
     */
    public static void getSong(String mac, String token, String index, String size, final OnSongListListener songListListener) {
        String getSongStr = querySongList(mac, token, index, size);
        HttpRequest.GetRequest().Post("http://203.0.113.8:8088/api", getSongStr, new ResponseHandler() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                Log.e("getSongList", rootJson.toString());
                if (rootJson.get("Cmd").getAsString().equals(HopeCommandType.HOPECOMMAND_TYPE_GETDEVICESONGINFOS)) {
                    String result = rootJson.get("Result").getAsString();
                    if (result.equals("Success")) {
                        JsonElement Jsonelement = rootJson.get("Data");
                        if (Jsonelement != null) {
                            JsonObject jsonObject = Jsonelement.getAsJsonObject();
                            if (songListListener != null && jsonObject != null) {
                                songListListener.onSongListSuccess(jsonObject.toString());
                            }
                        }
                    } else if (result.equals("Failed")) {
                        JsonElement Jsonelement = rootJson.get("Data");
                        JsonObject json = Jsonelement.getAsJsonObject();
                        JsonElement errorElement = json.get("Message");
                        if (errorElement != null) {
                            String message = errorElement.getAsString();
                            if (songListListener != null) {
                                songListListener.onSongListError(message);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (songListListener != null) {
                    songListListener.onSongListError(msg);
                }
            }
        });
    }

    /**
     * Builds the get-device-song-infos command locally instead of through musicAppService. Album,
     * artist and song name are sent as empty strings, and PageIndex and PageSize are kept as the
     * caller's strings. Gson serialises the Cmd object together with this data map.
     */
    public static String querySongList(String deviceId, String token, String index, String size) {
        Cmd cmd = new Cmd();
        Gson gson = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_GETDEVICESONGINFOS);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("DeviceId", deviceId);
        data.put("Token", token);
        data.put("AlbumName", "");
        data.put("ArtistName", "");
        data.put("SongName", "");
        data.put("PageIndex", index);
        data.put("PageSize", size);
        cmd.setData(data);
        return gson.toJson(cmd);
    }

    /**
     * Here and below, each method only returns the command string built by musicAppService and
     * sends nothing; the caller must post it. Some names differ from the service method, e.g.
     * musicPlayPause calls musicPause and musicPlayProgress calls seekMusicPostion.
     */
    public static String musicPlay(String mac, String token) {
        return musicAppService.musicPlay(mac, token);
    }

    public static String musicPlayPause(String mac, String token) {
        return musicAppService.musicPause(mac, token);
    }

    public static String musicPlayEx(String mac, String url, String token) {
        return musicAppService.musicPlayEx(mac, url, token);
    }

    public static String musicPlayPre(String mac, String token) {
        return musicAppService.musicPrev(mac, token);
    }

    public static String musicPlayNext(String mac, String token) {
        return musicAppService.musicNext(mac, token);
    }

    public static String musicVolemeSet(String mac, String volume, String token) {
        return musicAppService.musicVolumeSet(mac, volume, token);
    }

    public static String musicChangeSource(String mac, int source, String token) {
        return musicAppService.musicChangedSource(mac, source, token);
    }

    public static String musicChageMode(String mac, int mode, String token) {
        return musicAppService.musicChangeMode(mac, mode, token);
    }

    public static String musicChangeEffect(String mac, int musicEffect, String token) {
        return musicAppService.musicChangedEffect(mac, musicEffect, token);
    }

    public static String musicPlayProgress(String mac, int position, String token) {
        return musicAppService.seekMusicPostion(mac, position, token);
    }

    public static String addMusic(String mac, String customName, ArrayList list, String music) {
        return musicAppService.addMusic(mac, customName, list, music);
    }

    public static String createMusicList(String userName, String mac, String musicListName) {
        return musicAppService.CreateMusicList(userName, mac, musicListName);
    }

    public static String deleteCustomMusicListName(String mac, String customMusicListName, String customName) {
        return musicAppService.deleteCustomMusicListName(mac, customMusicListName, customName);
    }

    public static String delMusic(String mac, String customName, String customMusicListNameCode, String music) {
        return musicAppService.delMusic(mac, customName, customMusicListNameCode, music);
    }

    public static String musicRandomPlay(String mac, String token) {
        return musicAppService.musicRandomPlay(mac, token);
    }

    public static String MusicVolumeDec(String mac, String token) {
        return musicAppService.MusicVolumeDec(mac, token);
    }

    public static String musicVolumeInc(String mac, String token) {
        return musicAppService.musicVolumeInc(mac, token);
    }

    public static String queryMusiclists(String deivceId, String customName) {
        return musicAppService.queryMusiclists(deivceId, customName);
    }

    public static String QuerySongsinlist(String deivceId, String sourceName, String customSongListName) {
        return musicAppService.QuerySongsinlist(deivceId, sourceName, customSongListName);
    }


    /**
     * loginSuccess receives the Token from the verify reply, and loginFail receives a server,
     * network or empty-name message.
     */
    public interface LoginHopeServerListener {
        void loginSuccess(String token);

        void loginFail(String msg);
    }

    /**
     * Used between bindDevice and bindBackgroundMusic; deviceId is the id returned by the music
     * server.
     */
    public interface BindHopeMusicListener {
        void bindDeviceSuccess(String deviceId);

        void bindDeviceFail(String message);
    }

    /**
     * addDeviceSuccess receives the uid reported by the local bind result, not the music server's
     * device id.
     */
    public interface AddHopeMusciListener {
        void addDeviceSuccess(String deviceId);

        void addDeviceFail(String message);
    }

    public interface DeleteHopeMusciListener {
        void DeleteDeviceSuccess(String deviceId);

        void DeleteDeviceFail(String message);
    }

    public interface OnSongListListener {
        void onSongListSuccess(String song);

        void onSongListError(String error);
    }

    /**
     * error receives either the network failure message or the code "1".
     */
    public interface JudgeIsHaveListener{
        void isHave(boolean isHave);
        void error(String message);
    }

}
