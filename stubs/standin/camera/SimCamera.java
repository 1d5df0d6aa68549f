// Stand-in of a camera for runs and tests on this machine: the simulated camera's settings and
// recordings, kept in this process, which the SDK's DanaDevSession talks to (see CameraLink) when
// the system property velravik.camera.standin is "true".
package standin.camera;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * One camera per device id, made on first use: an IPC with one channel, an SD card with
 * recordings of the last three days (a ten-minute plan recording every half hour and a two-minute
 * alarm recording at twenty past), and the settings the device commands read and write. The
 * cameras on the LAN that are not yet added are given by velravik.camera.standin.lan (device ids,
 * comma separated; default STANDINCAM000003). A camera is on the Wi-Fi it was given (a Wi-Fi
 * command or the LAN set-up); one given none is on the phone's Wi-Fi from the time the phone first
 * finds or reaches it (the add pages set a camera up on the phone's network).
 */
public final class SimCamera {

    public static final String PROPERTY = "velravik.camera.standin";
    public static final String LAN_PROPERTY = "velravik.camera.standin.lan";

    private static final Map<String, SimCamera> CAMERAS = new LinkedHashMap<String, SimCamera>();

    public static boolean enabled() {
        return Boolean.getBoolean(PROPERTY);
    }

    public static synchronized SimCamera get(String deviceId) {
        SimCamera c = CAMERAS.get(deviceId);
        if (c == null) {
            c = new SimCamera(deviceId == null ? "" : deviceId);
            CAMERAS.put(c.deviceId, c);
        }
        return c;
    }

    /** The cameras a LAN search finds (deviceType 0 is any type). */
    public static List<DanaDevSession.LocalDeviceInfo> searchLan(int deviceType) {
        List<DanaDevSession.LocalDeviceInfo> list = new ArrayList<DanaDevSession.LocalDeviceInfo>();
        int n = 0;
        for (String id : System.getProperty(LAN_PROPERTY, "STANDINCAM000003").split(",")) {
            id = id.trim();
            SimCamera c = get(id);
            if (id.isEmpty() || (deviceType != 0 && deviceType != c.deviceType)) {
                continue;
            }
            c.joinPhoneWifi();
            n++;
            DanaDevSession.LocalDeviceInfo info = new DanaDevSession.LocalDeviceInfo();
            info.deviceId = id;
            info.channelNum = c.channelNum;
            info.deviceType = c.deviceType;
            info.ip = "127.0.0." + (10 + n);
            info.netmask = "255.255.255.0";
            info.p2pPort = 10000 + n;
            info.sn = c.sn;
            info.versionApi = "1.0";
            list.add(info);
        }
        return list;
    }

    public static DanaDevSession.LocalDeviceInfo searchSpecialLan(int deviceType, String deviceId) {
        for (DanaDevSession.LocalDeviceInfo info : searchLan(deviceType)) {
            if (info.deviceId.equals(deviceId)) {
                return info;
            }
        }
        return null;
    }

    final String deviceId;
    int deviceType = 1;
    int channelNum = 1;
    String name;
    String sn;
    String romVersion = "1.0.0";
    int videoQuality = 50;
    final DanaDevSession.WifiInfo wifi = new DanaDevSession.WifiInfo();
    final DanaDevSession.NetInfo net = new DanaDevSession.NetInfo();
    final DanaDevSession.AlarmInfo alarm = new DanaDevSession.AlarmInfo();
    final DanaDevSession.ColorInfo color = new DanaDevSession.ColorInfo();
    int orientation;
    int powerFrequency;
    String timeZone = TimeZone.getDefault().getID();
    String ntp1 = "ntp1.standin.local";
    String ntp2 = "ntp2.standin.local";
    long clockOffset;
    long sdSize = 32L * 1024 * 1024 * 1024;
    long sdUsed = 12L * 1024 * 1024 * 1024;
    int sdStatus = 2;
    final Map<Integer, DanaDevSession.RecordPlan> recordPlans = new LinkedHashMap<Integer, DanaDevSession.RecordPlan>();
    /** recordings: start (ms), length (ms), type (1 plan, 2 alarm) */
    final List<long[]> records = new ArrayList<long[]>();
    final DanaDevSession.OsdInfo osd = new DanaDevSession.OsdInfo();
    final Map<Integer, String> channelNames = new LinkedHashMap<Integer, String>();
    int motionDetect = 1;
    int[] motionRegions = {0xFFFF};
    int detectLength = 5;
    int stayTime = 3;
    final List<DanaDevSession.MotionDetectPlan> motionPlans = new ArrayList<DanaDevSession.MotionDetectPlan>();
    final List<DanaDevSession.BcInfo> bcInfos = new ArrayList<DanaDevSession.BcInfo>();
    final Set<String> pairedSensors = new LinkedHashSet<String>();
    final Map<String, String> sensorNames = new LinkedHashMap<String, String>();
    /** what the extension commands keep: garage door, floor lamp link, DV, presets, sport DV config */
    int garageDoor = 1;
    int linkSwitch = 2;
    int dvRecordStatus;
    final Map<Integer, String> presets = new LinkedHashMap<Integer, String>();
    final Map<String, Object> sportConfig = new LinkedHashMap<String, Object>();
    final List<String> sportFiles = new ArrayList<String>();

    private SimCamera(String deviceId) {
        this.deviceId = deviceId;
        this.name = "Camera " + deviceId;
        this.sn = "SN" + (deviceId.length() > 8 ? deviceId.substring(deviceId.length() - 8) : deviceId);
        wifi.ssid = "";
        wifi.authKey = "";
        wifi.encType = 6;
        wifi.signalIntensity = 80;
        net.ipType = 1;
        net.ip = "127.0.0.20";
        net.netmask = "255.255.255.0";
        net.gateway = "127.0.0.1";
        net.dnsType = 1;
        net.dns1 = "127.0.0.1";
        net.dns2 = "";
        net.port = 80;
        alarm.motionDetect = 1;
        alarm.soundDetect = 0;
        color.brightness = 50;
        color.contrast = 50;
        color.hue = 50;
        color.saturation = 50;
        DanaDevSession.RecordPlan plan = new DanaDevSession.RecordPlan();
        plan.id = 1;
        plan.startTime = "00:00:00";
        plan.endTime = "23:59:59";
        plan.week = new boolean[]{true, true, true, true, true, true, true};
        plan.status = 1;
        recordPlans.put(1, plan);
        osd.isShowDateTime = true;
        osd.isShowChannelName = true;
        osd.channelNameX = 10;
        osd.channelNameY = 10;
        osd.dateTimeX = 10;
        osd.dateTimeY = 30;
        channelNames.put(1, "Channel 1");
        DanaDevSession.MotionDetectPlan mp = new DanaDevSession.MotionDetectPlan();
        mp.no = 1;
        mp.weekCount = 7;
        mp.weekArray = new int[]{1, 2, 3, 4, 5, 6, 7};
        mp.startTime = "00:00";
        mp.endTime = "23:59";
        mp.status = 1;
        motionPlans.add(mp);
        presets.put(1, "Door");
        presets.put(2, "Window");
        sportConfig.put("impact_level", 1);
        sportConfig.put("defog_level", 0);
        sportConfig.put("microphone_state", 1);
        sportConfig.put("resolution_type", 1);
        sportConfig.put("shot_image_resolution", 1);
        sportConfig.put("record_quality", 2);
        sportConfig.put("record_time_enable", true);
        sportFiles.addAll(Arrays.asList("/DCIM/100STAND/REC0001.MP4", "/DCIM/100STAND/REC0002.MP4"));
        long halfHour = 30L * 60 * 1000;
        long now = System.currentTimeMillis();
        long start = (now - 3L * 24 * 3600 * 1000) / halfHour * halfHour;
        for (long t = start; t + 10 * 60 * 1000 < now; t += halfHour) {
            records.add(new long[]{t, 10 * 60 * 1000, 1});
            if ((t / halfHour) % 2 == 0 && t + 22 * 60 * 1000 < now) {
                records.add(new long[]{t + 20 * 60 * 1000, 2 * 60 * 1000, 2});
            }
        }
    }

    /** A camera given no Wi-Fi yet joins the one the phone is on (none while the phone is on none). */
    synchronized void joinPhoneWifi() {
        Context context = Velravik.getContext();
        WifiInfo phone = !wifi.ssid.isEmpty() || context == null ? null
                : ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = phone == null || phone.getSSID() == null ? "" : phone.getSSID().replaceAll("^\"|\"$", "");
        if (!ssid.isEmpty() && !WifiManager.UNKNOWN_SSID.equals(ssid)) {
            wifi.ssid = ssid;
        }
    }
}
