// Stand-in of a camera for runs and tests on this machine: one DanaDevSession's link to a simulated
// camera (SimCamera) in this process. It connects, streams a few frames a second of H.264 video and
// AAC audio, plays back the SD-card recordings, takes talk-back audio, and answers the device
// commands and the JSON extension commands.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.device.entity.ExpandResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device commands return 0 on success. Codes: -10001 not connected (after destroySession),
 * -10002 not supported by this camera (RTSP, NVR channels of a one-channel camera), -10003 bad
 * parameter. A command on a session that is not connected connects it first, as the device
 * session does. Video frames go to the receiver with frame type 1 (H.264), ten a second; audio
 * frames (AAC ADTS, 16 kHz mono) as the camera produces them.
 */
public final class CameraLink {

    public static final int ERR_NOT_CONNECTED = -10001;
    public static final int ERR_NOT_SUPPORTED = -10002;
    public static final int ERR_PARAM = -10003;

    static final int FRAME_TYPE_H264 = 1;
    static final int FRAME_TYPE_AAC = 3;
    private static final int FRAME_MS = 100;

    private static final Set<CameraLink> CONNECTED = Collections.synchronizedSet(new LinkedHashSet<CameraLink>());

    /** Receives what the camera sends on its own: extension answers and notifications. */
    public interface Sink {
        void onExtendData(byte[] data);

        void onSessionError();
    }

    private final SimCamera camera;
    private final int channel;
    private final Sink sink;
    private boolean destroyed;
    private boolean connected;
    private long connectTime;
    private long bytesSent;
    private final Map<Integer, Thread> videoStreams = new LinkedHashMap<Integer, Thread>();
    private final Map<Integer, Thread> audioStreams = new LinkedHashMap<Integer, Thread>();
    private final Map<Integer, Long> talking = new LinkedHashMap<Integer, Long>();
    private Thread playback;
    private volatile boolean playbackPaused;
    private volatile int playbackRate = 2;
    private FileOutputStream recordFile;
    /** whether the recording has had its first key frame (it starts with one) */
    private boolean recordKeyed;

    public CameraLink(String deviceId, int channel, Sink sink) {
        this.camera = SimCamera.get(deviceId);
        this.channel = channel;
        this.sink = sink;
    }

    public static int connectedCount() {
        return CONNECTED.size();
    }

    public static void destroyAll() {
        List<CameraLink> links;
        synchronized (CONNECTED) {
            links = new ArrayList<CameraLink>(CONNECTED);
        }
        for (CameraLink l : links) {
            l.disconnect();
        }
    }

    // ------------------------------------------------------------------ connection

    public synchronized int connect() {
        if (destroyed) {
            return ERR_NOT_CONNECTED;
        }
        if (!connected) {
            connected = true;
            connectTime = System.currentTimeMillis();
            CONNECTED.add(this);
            camera.joinPhoneWifi();
        }
        return 0;
    }

    public int liveConnect(DanaDevSession.MsLiveConnectResult result) {
        int r = connect();
        if (r == 0 && result != null) {
            result.type = 0;
            result.playUrl = "";
        }
        return r;
    }

    public void destroySession() {
        disconnect();
        synchronized (this) {
            destroyed = true;
        }
    }

    private void disconnect() {
        List<Thread> threads = new ArrayList<Thread>();
        synchronized (this) {
            threads.addAll(videoStreams.values());
            threads.addAll(audioStreams.values());
            if (playback != null) {
                threads.add(playback);
            }
            videoStreams.clear();
            audioStreams.clear();
            talking.clear();
            playback = null;
            connected = false;
            stopRecord();
        }
        CONNECTED.remove(this);
        for (Thread t : threads) {
            t.interrupt();
        }
    }

    private synchronized boolean ready() {
        return connect() == 0;
    }

    public synchronized int getConnectState() {
        return connected ? 2 : 0;
    }

    public synchronized int getVideoState() {
        return videoStreams.isEmpty() ? 0 : 2;
    }

    public synchronized int getAudioState() {
        return audioStreams.isEmpty() ? 0 : 2;
    }

    public synchronized int getTalkState() {
        return talking.isEmpty() ? 0 : 2;
    }

    public synchronized int getConnectType() {
        return connected ? 1 : 0;
    }

    public synchronized int getConnectInfo(DanaDevSession.ConnectInfo info) {
        if (!connected) {
            return ERR_NOT_CONNECTED;
        }
        long seconds = Math.max(1, (System.currentTimeMillis() - connectTime) / 1000);
        info.state = true;
        info.startTime = connectTime;
        info.totalSize = bytesSent;
        info.avgFlowSize = bytesSent / seconds;
        info.ttl = 64;
        info.type = 1;
        return 0;
    }

    public String getMrl() {
        return null;
    }

    // ------------------------------------------------------------------ live media

    public ExpandResult startLiveVideoByRtsp(int channel, DanaDevSession.VideoInfo videoInfo) {
        return new ExpandResult(ERR_NOT_SUPPORTED, null);
    }

    public synchronized ExpandResult startLiveVideoByRaw(final int channel, DanaDevSession.VideoInfo videoInfo,
            final DanaDevSession.VideoRawReceiver receiver) {
        if (receiver == null || channel < 0 || !ready()) {
            return new ExpandResult(receiver == null || channel < 0 ? ERR_PARAM : ERR_NOT_CONNECTED, null);
        }
        if (videoInfo != null) {
            if (videoInfo.quality > 0) {
                camera.videoQuality = videoInfo.quality;
            }
            videoInfo.fps = 1000 / FRAME_MS;
        }
        stopThread(videoStreams.remove(channel));
        Thread t = new Thread("camera-standin-video-" + camera.deviceId) {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                for (int n = 0; !isInterrupted(); n++) {
                    byte[] frame = MediaFrames.video(n);
                    sent(frame.length);
                    receiver.onReceive(channel, FRAME_TYPE_H264, start + (long) n * FRAME_MS, MediaFrames.isKeyFrame(n), frame);
                    writeRecord(frame, MediaFrames.isKeyFrame(n));
                    if (!pause(FRAME_MS)) {
                        return;
                    }
                }
            }
        };
        start(t);
        videoStreams.put(channel, t);
        return new ExpandResult(0, null);
    }

    public synchronized int stopLiveVideo(int channel) {
        stopThread(videoStreams.remove(channel));
        return connected ? 0 : ERR_NOT_CONNECTED;
    }

    public synchronized int setChannel(int type, int[] channels) {
        return checkChannels(channels);
    }

    public synchronized int setChannelAdv(int type, int[][] channels) {
        if (channels == null) {
            return ERR_PARAM;
        }
        for (int[] row : channels) {
            int r = checkChannels(row);
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    private int checkChannels(int[] channels) {
        if (channels == null) {
            return ERR_PARAM;
        }
        for (int c : channels) {
            if (c < 0 || c > camera.channelNum) {
                return ERR_PARAM;
            }
        }
        return ready() ? 0 : ERR_NOT_CONNECTED;
    }

    public synchronized ExpandResult startLiveAudio(final int channel, DanaDevSession.AudioInfo audioInfo,
            final DanaDevSession.AudioReceiver receiver) {
        if (receiver == null || !ready()) {
            return new ExpandResult(receiver == null ? ERR_PARAM : ERR_NOT_CONNECTED, null);
        }
        if (audioInfo != null) {
            audioInfo.sampleRate = MediaFrames.AUDIO_SAMPLE_RATE;
            audioInfo.sampleBit = 16;
            audioInfo.track = 1;
        }
        return startAudio(channel, receiver, null);
    }

    public synchronized ExpandResult startLiveAudio(int channel, DanaDevSession.AudioRawReceiver receiver) {
        if (receiver == null || !ready()) {
            return new ExpandResult(receiver == null ? ERR_PARAM : ERR_NOT_CONNECTED, null);
        }
        return startAudio(channel, null, receiver);
    }

    private ExpandResult startAudio(final int channel, final DanaDevSession.AudioReceiver decoded,
            final DanaDevSession.AudioRawReceiver raw) {
        stopThread(audioStreams.remove(channel));
        Thread t = new Thread("camera-standin-audio-" + camera.deviceId) {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                for (int n = 0; !isInterrupted(); n++) {
                    byte[] frame = MediaFrames.audio();
                    sent(frame.length);
                    if (decoded != null) {
                        decoded.onReceiveAudio(frame);
                    } else {
                        raw.onReceive(channel, FRAME_TYPE_AAC, start + (long) n * MediaFrames.AUDIO_FRAME_MS, frame);
                    }
                    if (!pause(MediaFrames.AUDIO_FRAME_MS)) {
                        return;
                    }
                }
            }
        };
        start(t);
        audioStreams.put(channel, t);
        return new ExpandResult(0, null);
    }

    public synchronized int stopLiveAudio(int channel) {
        stopThread(audioStreams.remove(channel));
        return connected ? 0 : ERR_NOT_CONNECTED;
    }

    public int ptzCtrl(int channel, int ptz) {
        return ptz >= 100 ? command() : ERR_PARAM;
    }

    public int ptzCtrlWithParam(int channel, int cmd, int min, int max) {
        return min <= max ? command() : ERR_PARAM;
    }

    public synchronized ExpandResult startTalkBack(int channel, int audioCodec, int sampleRate, int sampleBit, int track,
            DanaDevSession.TalkBackInfo info) {
        if (!ready()) {
            return new ExpandResult(ERR_NOT_CONNECTED, null);
        }
        if (sampleRate <= 0 || sampleBit <= 0 || track <= 0) {
            return new ExpandResult(ERR_PARAM, null);
        }
        talking.put(channel, 0L);
        return new ExpandResult(0, null);
    }

    public synchronized boolean sendTalkBackData(int channel, byte[] data) {
        Long got = talking.get(channel);
        if (got == null || data == null) {
            return false;
        }
        talking.put(channel, got + data.length);
        return true;
    }

    public synchronized int stopTalkBack(int channel) {
        return talking.remove(channel) == null ? ERR_PARAM : 0;
    }

    /**
     * Writes the live video that follows to path (H.264 elementary stream, from the next key frame
     * on) until stopRecord.
     */
    public synchronized boolean startRecord(String path) {
        if (recordFile != null || path == null || !ready()) {
            return false;
        }
        try {
            recordFile = new FileOutputStream(path);
            recordKeyed = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void stopRecord() {
        if (recordFile != null) {
            try {
                recordFile.close();
            } catch (IOException ignored) {
                // the file stays as written
            }
            recordFile = null;
        }
    }

    private synchronized void writeRecord(byte[] frame, boolean keyFrame) {
        recordKeyed |= keyFrame;
        if (recordFile != null && recordKeyed) {
            try {
                recordFile.write(frame);
            } catch (IOException e) {
                stopRecord();
            }
        }
    }

    // ------------------------------------------------------------------ settings

    public synchronized int getVideoQualit(int channel, DanaDevSession.VideoQualityInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        info.videoQuality = camera.videoQuality;
        return 0;
    }

    public synchronized int setVideoQuality(int channel, int quality) {
        if (quality < 1 || quality > 100) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.videoQuality = quality;
        }
        return r;
    }

    public synchronized int getDeviceBaseinfo(int channel, DanaDevSession.DeviceBaseInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        info.apiVersion = "1.0";
        info.channelNum = camera.channelNum;
        info.deviceId = camera.deviceId;
        info.deviceType = camera.deviceType;
        info.name = camera.name;
        info.romVersion = camera.romVersion;
        info.sdcardSize = camera.sdSize;
        info.sdcardFree = camera.sdSize - camera.sdUsed;
        info.sn = camera.sn;
        return 0;
    }

    public synchronized int getWifiInfo(int channel, DanaDevSession.WifiInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera.wifi, info);
        return 0;
    }

    public synchronized int setWifiInfo(int channel, DanaDevSession.WifiInfo info) {
        if (info == null || info.ssid == null || info.ssid.isEmpty()) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            copy(info, camera.wifi);
            camera.wifi.signalIntensity = 80;
        }
        return r;
    }

    public synchronized int getWifiList(int channel, List<DanaDevSession.WifiInfo> list) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        String[] names = {camera.wifi.ssid, "standin-guest", "standin-5g"};
        int[] signals = {80, 55, 30};
        for (int i = 0; i < names.length; i++) {
            DanaDevSession.WifiInfo w = new DanaDevSession.WifiInfo();
            w.ssid = names[i];
            w.authKey = "";
            w.encType = i == 1 ? 1 : 6;
            w.signalIntensity = signals[i];
            list.add(w);
        }
        return 0;
    }

    public synchronized int setWifiAp(int channel, DanaDevSession.NetInfo netInfo, DanaDevSession.WifiInfo wifiInfo) {
        int r = setWifiInfo(channel, wifiInfo);
        if (r == 0 && netInfo != null) {
            copy(netInfo, camera.net);
        }
        return r;
    }

    /** Wi-Fi set-up of a camera in AP mode over the LAN: it takes the network and joins it. */
    public static int localSetWifiAp(int channel, DanaDevSession.WifiInfo wifiInfo, DanaDevSession.NetInfo netInfo) {
        if (wifiInfo == null || wifiInfo.ssid == null || wifiInfo.ssid.isEmpty()) {
            return ERR_PARAM;
        }
        for (DanaDevSession.LocalDeviceInfo lan : SimCamera.searchLan(0)) {
            SimCamera c = SimCamera.get(lan.deviceId);
            synchronized (c) {
                copy(wifiInfo, c.wifi);
                if (netInfo != null) {
                    copy(netInfo, c.net);
                }
            }
        }
        return 0;
    }

    public synchronized int getAlarmInfo(int channel, DanaDevSession.AlarmInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera.alarm, info);
        return 0;
    }

    public synchronized int setAlarmInfo(int channel, DanaDevSession.AlarmInfo info) {
        if (info == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            copy(info, camera.alarm);
            camera.motionDetect = info.motionDetect;
        }
        return r;
    }

    public synchronized int getColorInfo(int channel, DanaDevSession.ColorInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        info.brightness = camera.color.brightness;
        info.contrast = camera.color.contrast;
        info.hue = camera.color.hue;
        info.saturation = camera.color.saturation;
        return 0;
    }

    public synchronized int setColorInfo(int channel, int quality, DanaDevSession.ColorInfo info) {
        if (info == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.color.brightness = info.brightness;
            camera.color.contrast = info.contrast;
            camera.color.hue = info.hue;
            camera.color.saturation = info.saturation;
        }
        return r;
    }

    public synchronized int getOrientation(int channel, DanaDevSession.Orientation orientation) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        orientation.orientaion = camera.orientation;
        return 0;
    }

    public synchronized int setOrientation(int channel, DanaDevSession.Orientation orientation) {
        if (orientation == null || orientation.orientaion < 0 || orientation.orientaion > 3) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.orientation = orientation.orientaion;
        }
        return r;
    }

    public synchronized int getNetInfo(int channel, DanaDevSession.NetInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera.net, info);
        return 0;
    }

    public synchronized int setNetInfo(int channel, DanaDevSession.NetInfo info) {
        if (info == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            copy(info, camera.net);
        }
        return r;
    }

    public synchronized int getPowerFrequency(int channel, DanaDevSession.PowerFrequency frequency) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        frequency.frequency = camera.powerFrequency;
        return 0;
    }

    public synchronized int setPowerFrequency(int channel, DanaDevSession.PowerFrequency frequency) {
        if (frequency == null || frequency.frequency < 0 || frequency.frequency > 1) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.powerFrequency = frequency.frequency;
        }
        return r;
    }

    public synchronized int getTimeInfo(int channel, DanaDevSession.TimeInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        info.nowTime = (System.currentTimeMillis() + camera.clockOffset) / 1000L;
        info.timeZone = camera.timeZone;
        info.ntpServer1 = camera.ntp1;
        info.ntpServer2 = camera.ntp2;
        return 0;
    }

    public synchronized int setTimeInfo(int channel, DanaDevSession.TimeInfo info) {
        if (info == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            if (info.nowTime > 0) {
                camera.clockOffset = info.nowTime * 1000L - System.currentTimeMillis();
            }
            if (info.timeZone != null) {
                camera.timeZone = info.timeZone;
            }
            if (info.ntpServer1 != null) {
                camera.ntp1 = info.ntpServer1;
            }
            if (info.ntpServer2 != null) {
                camera.ntp2 = info.ntpServer2;
            }
        }
        return r;
    }

    public synchronized int factoryReset(int channel) {
        int r = command();
        if (r == 0) {
            camera.videoQuality = 50;
            camera.orientation = 0;
            camera.powerFrequency = 0;
            camera.motionDetect = 1;
        }
        return r;
    }

    /** The camera restarts: the connection drops and the session is told. */
    public int reboot(int channel) {
        int r = command();
        if (r == 0) {
            disconnect();
            if (sink != null) {
                sink.onSessionError();
            }
        }
        return r;
    }

    public synchronized int formatSdcard(int channel) {
        int r = command();
        if (r == 0 && camera.sdStatus != 1) {
            camera.records.clear();
            camera.sdUsed = 0;
            camera.sdStatus = 2;
        }
        return r;
    }

    public synchronized int getSdcardStatus(int channel, DanaDevSession.SdcardStatus status) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        status.status = camera.sdStatus;
        status.formatProgress = 100;
        status.hasFormatProgress = false;
        status.hasSdSize = true;
        status.sdSize = camera.sdSize;
        status.hasSdFree = true;
        status.sdFree = camera.sdSize - camera.sdUsed;
        return 0;
    }

    public synchronized int setRecordPlan(int channel, DanaDevSession.RecordPlan plan) {
        if (plan == null || plan.startTime == null || plan.endTime == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            DanaDevSession.RecordPlan p = new DanaDevSession.RecordPlan();
            p.id = plan.id;
            p.startTime = plan.startTime;
            p.endTime = plan.endTime;
            p.week = plan.week == null ? new boolean[7] : plan.week.clone();
            p.status = plan.status;
            camera.recordPlans.put(plan.id, p);
        }
        return r;
    }

    public synchronized int getRecordPlan(int channel, List<DanaDevSession.RecordPlan> plans) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        for (DanaDevSession.RecordPlan p : camera.recordPlans.values()) {
            DanaDevSession.RecordPlan c = new DanaDevSession.RecordPlan();
            c.id = p.id;
            c.startTime = p.startTime;
            c.endTime = p.endTime;
            c.week = p.week.clone();
            c.status = p.status;
            plans.add(c);
        }
        return 0;
    }

    /** Records after (getType 1, NEXT) or before (2, PREV) timeStamp (ms), at most num, oldest first. */
    public synchronized int getRecordList(int channel, DanaDevSession.GetRecordListRequest request,
            List<DanaDevSession.RecordInfo> records) {
        if (request == null || request.num < 1 || (request.getType != 1 && request.getType != 2)) {
            return ERR_PARAM;
        }
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        List<long[]> found = new ArrayList<long[]>();
        if (request.getType == 1) {
            for (long[] r : camera.records) {
                if (r[0] >= request.timeStamp && found.size() < request.num) {
                    found.add(r);
                }
            }
        } else {
            for (int i = camera.records.size() - 1; i >= 0 && found.size() < request.num; i--) {
                long[] r = camera.records.get(i);
                if (r[0] < request.timeStamp) {
                    found.add(0, r);
                }
            }
        }
        for (long[] r : found) {
            DanaDevSession.RecordInfo info = new DanaDevSession.RecordInfo();
            info.startTime = r[0];
            info.length = r[1];
            info.recordType = (int) r[2];
            records.add(info);
        }
        return 0;
    }

    public int recordPlayByRtsp(int channel, long seekTime, DanaDevSession.AudioReceiver receiver) {
        return ERR_NOT_SUPPORTED;
    }

    /** Plays the SD-card recording from seekTime (ms): video frames stamped from that time on. */
    public synchronized int recordPlayByVideoRaw(final int channel, final long seekTime,
            final DanaDevSession.VideoRawReceiver videoReceiver, final DanaDevSession.AudioReceiver audioReceiver) {
        if (videoReceiver == null || seekTime < 0) {
            return ERR_PARAM;
        }
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        long[] record = null;
        for (long[] r : camera.records) {
            if (seekTime >= r[0] && seekTime < r[0] + r[1] || record == null && r[0] > seekTime) {
                record = r;
                break;
            }
        }
        if (record == null) {
            return ERR_PARAM;
        }
        stopThread(playback);
        playbackPaused = false;
        final long from = Math.max(seekTime, record[0]);
        final long end = record[0] + record[1];
        playback = new Thread("camera-standin-playback-" + camera.deviceId) {
            @Override
            public void run() {
                long t = from;
                for (int n = 0; t < end && !isInterrupted(); ) {
                    if (!playbackPaused) {
                        byte[] frame = MediaFrames.video(n);
                        sent(frame.length);
                        videoReceiver.onReceive(channel, FRAME_TYPE_H264, t, MediaFrames.isKeyFrame(n), frame);
                        if (audioReceiver != null && n % 2 == 0) {
                            audioReceiver.onReceiveAudio(MediaFrames.audio());
                        }
                        n++;
                        t += FRAME_MS;
                    }
                    int rate = playbackRate;
                    if (!pause(rate == 1 ? FRAME_MS * 2 : rate == 3 ? FRAME_MS / 2 : rate == 4 ? FRAME_MS / 4 : FRAME_MS)) {
                        return;
                    }
                }
            }
        };
        start(playback);
        return 0;
    }

    public synchronized int recordStop(int channel) {
        stopThread(playback);
        playback = null;
        return connected ? 0 : ERR_NOT_CONNECTED;
    }

    public synchronized int recordAction(int channel, int action) {
        if (playback == null) {
            return ERR_PARAM;
        }
        if (action != 1 && action != 2) {
            return ERR_PARAM;
        }
        playbackPaused = action == 1;
        return 0;
    }

    public synchronized int recordSetRate(int channel, int rate) {
        if (rate < 1 || rate > 4) {
            return ERR_PARAM;
        }
        playbackRate = rate;
        return playback == null ? ERR_PARAM : 0;
    }

    public int notifyRomUpdate(int channel) {
        return command();
    }

    public int notifyNoticeChange(int channel) {
        return command();
    }

    public synchronized int sendData(int channel, int dataType, int formatFlag, int packageId, int packageOffset, int flag1,
            int flag2, byte[] data, int end) {
        if (data == null || packageOffset < 0) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            sent(data.length);
        }
        return r;
    }

    public synchronized int getOsdInfo(int channel, DanaDevSession.OsdInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        copy(camera.osd, info);
        return 0;
    }

    public synchronized int setOsdInfo(int channel, DanaDevSession.OsdInfo info) {
        if (info == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            copy(info, camera.osd);
        }
        return r;
    }

    public synchronized String getChannelName(int channel) {
        return ready() ? camera.channelNames.get(channel) : null;
    }

    public synchronized int setChannelName(int channel, String name) {
        if (name == null || channel < 1 || channel > camera.channelNum) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.channelNames.put(channel, name);
        }
        return r;
    }

    // ------------------------------------------------------------------ NVR, sensors, motion detection

    public int danaNvrGetChannels(int type, List<Integer> channels) {
        return ERR_NOT_SUPPORTED;
    }

    public int danaNvrGetChannelInfo(int channel, DanaDevSession.DanaNvrChannelInfo info) {
        return ERR_NOT_SUPPORTED;
    }

    public int danaNvrSetChannelInfo(int channel, DanaDevSession.DanaNvrChannelInfo info) {
        return ERR_NOT_SUPPORTED;
    }

    public int danaNvrAddChannels(List<Integer> channels, List<Integer> result) {
        return ERR_NOT_SUPPORTED;
    }

    public int danaNvrDelChannels(List<Integer> channels, List<Integer> result) {
        return ERR_NOT_SUPPORTED;
    }

    public synchronized int smartHomeMakePair(String sensorId) {
        if (sensorId == null || sensorId.isEmpty()) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.pairedSensors.add(sensorId);
        }
        return r;
    }

    public synchronized int smartHomeDelMakePair(String sensorId) {
        if (!camera.pairedSensors.contains(sensorId)) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.pairedSensors.remove(sensorId);
            camera.sensorNames.remove(sensorId);
        }
        return r;
    }

    public synchronized int smartHomeSetSensorName(String sensorId, String name) {
        if (!camera.pairedSensors.contains(sensorId) || name == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.sensorNames.put(sensorId, name);
        }
        return r;
    }

    public synchronized int smartHomeSetEvent(String sensorId, int eventType) {
        return camera.pairedSensors.contains(sensorId) ? command() : ERR_PARAM;
    }

    public synchronized int ringSetMotionDetect(int channel, int state, int regionCount, int[] regionArray, int detectLength,
            int stayTime) {
        if (state < 0 || state > 1 || regionCount < 0 || (regionArray != null && regionArray.length < regionCount)) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.motionDetect = state;
            camera.alarm.motionDetect = state;
            camera.motionRegions = regionArray == null ? new int[0] : java.util.Arrays.copyOf(regionArray, regionCount);
            camera.detectLength = detectLength;
            camera.stayTime = stayTime;
        }
        return r;
    }

    public synchronized int ringGetMotionDetect(int channel, DanaDevSession.MotionDetectInfo info) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        info.setFlag = camera.motionDetect;
        info.regionCount = camera.motionRegions.length;
        info.regionArray = camera.motionRegions.clone();
        info.hasDetectLength = true;
        info.detectLength = camera.detectLength;
        info.hasStayTime = true;
        info.stayTime = camera.stayTime;
        return 0;
    }

    public synchronized int ringSetMotionDetectTimePlan(int channel, DanaDevSession.MotionDetectPlan[] plans) {
        if (plans == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.motionPlans.clear();
            Collections.addAll(camera.motionPlans, plans);
        }
        return r;
    }

    public synchronized int ringGetMotionDetectTimePlan(int channel, List<DanaDevSession.MotionDetectPlan> plans) {
        if (!ready()) {
            return ERR_NOT_CONNECTED;
        }
        plans.addAll(camera.motionPlans);
        return 0;
    }

    public synchronized int setBcInfo(int channel, List<DanaDevSession.BcInfo> infos) {
        if (infos == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r == 0) {
            camera.bcInfos.clear();
            camera.bcInfos.addAll(infos);
        }
        return r;
    }

    public synchronized List<DanaDevSession.BcInfo> getBcInfo(int channel) {
        return ready() ? new ArrayList<DanaDevSession.BcInfo>(camera.bcInfos) : null;
    }

    /** A one-channel camera has no irregular layout: null, as for a device that has none. */
    public DanaDevSession.IrregularLayoutInfo getIrregularLayoutInfo(int channel) {
        return null;
    }

    // ------------------------------------------------------------------ extension commands

    /**
     * A JSON extension command ({"cmd", "request_id", "body"}). The answer ({"cmd", "request_id",
     * "code", "body"}) comes back through the sink a moment later, as from the device.
     */
    public int sendExtendMethods(int channel, byte[] data) {
        if (data == null) {
            return ERR_PARAM;
        }
        int r = command();
        if (r != 0) {
            return r;
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return ERR_PARAM;
        }
        final List<JsonObject> out = new ArrayList<JsonObject>();
        List<JsonObject> notices = new ArrayList<JsonObject>();
        synchronized (this) {
            out.add(extend(req, notices));
        }
        out.addAll(notices);
        if (sink != null) {
            Thread t = new Thread("camera-standin-extend") {
                @Override
                public void run() {
                    if (pause(50)) {
                        for (JsonObject o : out) {
                            sink.onExtendData(o.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
            };
            start(t);
        }
        return 0;
    }

    private JsonObject extend(JsonObject req, List<JsonObject> notices) {
        String cmd = req.has("cmd") ? req.get("cmd").getAsString() : "";
        JsonObject in = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
        JsonObject body = new JsonObject();
        int code = 0;
        switch (cmd) {
            case "GarageDoorControl":
                camera.garageDoor = camera.garageDoor == 0 ? 1 : 0;
                break;
            case "GetGarageDoorState":
                body.addProperty("state", camera.garageDoor);
                break;
            case "ControlLinkSwitch": {
                int state = in.has("state") ? in.get("state").getAsInt() : 0;
                if (state == 1 || state == 2) {
                    camera.linkSwitch = state;
                } else {
                    code = 1;
                }
                break;
            }
            case "ObtainLinkSwitchState":
                body.addProperty("state", camera.linkSwitch);
                break;
            case "GetBatteryStatus":
                body.addProperty("battery_type", 1);
                body.addProperty("battery_level", 80);
                break;
            case "GetSignalStatus":
                body.addProperty("signal_type", 1);
                body.addProperty("signal_level", 4);
                break;
            case "GetSdStatus":
            case "GetSDStorageInfo":
                if ("GetSdStatus".equals(cmd)) {
                    body.addProperty("status", camera.sdStatus);
                    body.addProperty("total_size", camera.sdSize / (1024 * 1024));
                    body.addProperty("free_size", (camera.sdSize - camera.sdUsed) / (1024 * 1024));
                } else {
                    body.addProperty("total_size", (int) (camera.sdSize / (1024 * 1024)));
                    body.addProperty("normal_use_size", (int) (camera.sdUsed * 3 / 4 / (1024 * 1024)));
                    body.addProperty("warn_use_size", (int) (camera.sdUsed / 4 / (1024 * 1024)));
                }
                break;
            case "GetRecordStatus":
                body.addProperty("record_status", camera.dvRecordStatus);
                break;
            case "ControlRecord": {
                int action = in.has("action") ? in.get("action").getAsInt() : 0;
                if (camera.dvRecordStatus == 1 && action != 1) {
                    // the finished recording is a file on the card
                    camera.sportFiles.add("/DCIM/100STAND/REC" + System.currentTimeMillis() / 1000 + ".MP4");
                }
                camera.dvRecordStatus = action == 1 ? 1 : 0;
                JsonObject notice = new JsonObject();
                notice.addProperty("cmd", "NotifyRecordStatusChange");
                notice.addProperty("request_id", 0);
                JsonObject nb = new JsonObject();
                nb.addProperty("device_id", camera.deviceId);
                nb.addProperty("channel", in.has("channel") ? in.get("channel").getAsInt() : 1);
                nb.addProperty("record_status", camera.dvRecordStatus);
                notice.add("body", nb);
                notices.add(notice);
                break;
            }
            case "Snapshot":
                body.addProperty("file_path", "/DCIM/100STAND/IMG" + System.currentTimeMillis() / 1000 + ".JPG");
                break;
            case "GetPresetPoints": {
                JsonArray points = new JsonArray();
                for (Map.Entry<Integer, String> p : camera.presets.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("index", p.getKey());
                    o.addProperty("name", p.getValue());
                    points.add(o);
                }
                body.add("preset_points", points);
                break;
            }
            case "SetPresetPoints":
                camera.presets.clear();
                if (in.has("preset_points")) {
                    for (JsonElement e : in.getAsJsonArray("preset_points")) {
                        JsonObject p = e.getAsJsonObject();
                        camera.presets.put(p.get("index").getAsInt(), p.has("name") ? p.get("name").getAsString() : "");
                    }
                }
                break;
            case "GoPresetPoint":
            case "SetDefensePresetPoint":
            case "GetPresetPointImage": {
                int index = in.has("index") ? in.get("index").getAsInt() : -1;
                if (!camera.presets.containsKey(index)) {
                    code = 1;
                } else if ("GetPresetPointImage".equals(cmd)) {
                    body.addProperty("index", index);
                    body.addProperty("image", "");
                }
                break;
            }
            case "GetConfig":
                for (Map.Entry<String, Object> e : camera.sportConfig.entrySet()) {
                    if (e.getValue() instanceof Boolean) {
                        body.addProperty(e.getKey(), (Boolean) e.getValue());
                    } else {
                        body.addProperty(e.getKey(), (Integer) e.getValue());
                    }
                }
                break;
            case "SetConfig":
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (camera.sportConfig.containsKey(e.getKey())) {
                        camera.sportConfig.put(e.getKey(), e.getValue().getAsJsonPrimitive().isBoolean()
                                ? (Object) e.getValue().getAsBoolean() : (Object) e.getValue().getAsInt());
                    }
                }
                break;
            case "GetDevSpecification": {
                JsonArray q = new JsonArray();
                q.add(1);
                q.add(2);
                q.add(3);
                JsonArray r = new JsonArray();
                r.add(1);
                r.add(2);
                body.add("record_quality_list", q);
                body.add("shot_image_resolution_list", r);
                break;
            }
            case "GetSDRecordList": {
                JsonArray files = new JsonArray();
                int max = in.has("req_num") ? in.get("req_num").getAsInt() : camera.sportFiles.size();
                for (String f : camera.sportFiles) {
                    if (files.size() < max) {
                        files.add(f);
                    }
                }
                body.add("file_list", files);
                break;
            }
            case "DeleteSDRecord":
                if (in.has("file_list")) {
                    for (JsonElement e : in.getAsJsonArray("file_list")) {
                        camera.sportFiles.remove(e.getAsString());
                    }
                }
                break;
            default:
                code = 1;
                break;
        }
        JsonObject res = new JsonObject();
        res.addProperty("cmd", cmd);
        res.addProperty("request_id", req.has("request_id") ? req.get("request_id").getAsInt() : 0);
        res.addProperty("code", code);
        res.add("body", body);
        return res;
    }

    // ------------------------------------------------------------------ helpers

    /** A command that needs the connection: 0 once connected. */
    private synchronized int command() {
        return ready() ? 0 : ERR_NOT_CONNECTED;
    }

    private synchronized void sent(int bytes) {
        bytesSent += bytes;
    }

    private static void start(Thread t) {
        t.setDaemon(true);
        t.start();
    }

    private static void stopThread(Thread t) {
        if (t != null) {
            t.interrupt();
        }
    }

    private static boolean pause(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static void copy(DanaDevSession.WifiInfo from, DanaDevSession.WifiInfo to) {
        to.ssid = from.ssid;
        to.authKey = from.authKey;
        to.encType = from.encType;
        to.signalIntensity = from.signalIntensity;
    }

    private static void copy(DanaDevSession.NetInfo from, DanaDevSession.NetInfo to) {
        to.ipType = from.ipType;
        to.ip = from.ip;
        to.netmask = from.netmask;
        to.gateway = from.gateway;
        to.dnsType = from.dnsType;
        to.dns1 = from.dns1;
        to.dns2 = from.dns2;
        to.port = from.port;
    }

    private static void copy(DanaDevSession.AlarmInfo from, DanaDevSession.AlarmInfo to) {
        to.motionDetect = from.motionDetect;
        to.soundDetect = from.soundDetect;
        to.ioDetect = from.ioDetect;
        to.coverDetect = from.coverDetect;
        to.smogDetect = from.smogDetect;
        to.otherDetect = from.otherDetect;
    }

    private static void copy(DanaDevSession.OsdInfo from, DanaDevSession.OsdInfo to) {
        to.isShowChannelName = from.isShowChannelName;
        to.channelNameX = from.channelNameX;
        to.channelNameY = from.channelNameY;
        to.isShowDateTime = from.isShowDateTime;
        to.dateTimeX = from.dateTimeX;
        to.dateTimeY = from.dateTimeY;
        to.dateFormat = from.dateFormat;
        to.timeFormat = from.timeFormat;
        to.dateTimeAttr = from.dateTimeAttr;
        to.isShowWeek = from.isShowWeek;
        to.isShowCustomText1 = from.isShowCustomText1;
        to.customText1 = from.customText1;
        to.customText1X = from.customText1X;
        to.customText1Y = from.customText1Y;
        to.isShowCustomText2 = from.isShowCustomText2;
        to.customText2 = from.customText2;
        to.customText2X = from.customText2X;
        to.customText2Y = from.customText2Y;
    }
}
