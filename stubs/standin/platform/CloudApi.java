// Stand-in of the camera platform for runs and tests on this machine: the cloud-storage and pay
// commands (VelravikCloud, Session's pay path) and the order page. Every paid service is reported as
// not opened, orders stay unpaid and no payment is ever confirmed; a camera's cloud recording opens
// only through the free service its owner claims (once), or a test's own call to openService.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import standin.camera.MediaFrames;

import static standin.platform.Json.answer;
import static standin.platform.Json.fail;
import static standin.platform.Json.num;
import static standin.platform.Json.ok;
import static standin.platform.Json.page;
import static standin.platform.Json.str;
import static standin.platform.Json.strs;
import static standin.platform.PlatformApi.ERR_NOT_FOUND;
import static standin.platform.PlatformApi.ERR_NOT_OPENED;
import static standin.platform.PlatformApi.ERR_PARAM;
import static standin.platform.PlatformApi.ERR_SESSION;
import static standin.platform.PlatformApi.ERR_UNPAID;

/**
 * Service types: 1 personal cloud storage, 2 message push, 3 camera cloud recording, 4 door bell.
 * A service counts as opened only while its expiry (set by {@link #openService} or a claimed free
 * service) lies ahead. While a camera's cloud recording is open the camera records a plan segment
 * every {@link #RECORD_EVERY} ms.
 */
final class CloudApi {

    /** The bucket of the OSS stand-in, and the host name the platform gives for it. */
    static final String BUCKET = "standin-cloud";
    static final String OSS_HOST = "oss.service.example";
    /** The id the app gives the root folder of the cloud files. */
    static final String ROOT_DIR = "0";
    /** getUserCloudInfo: the service was never opened; get/setFreeService: the offer was claimed. */
    static final int ERR_CLOUD_NOT_OPENED = 7733;
    static final int ERR_FREE_SERVICE_TAKEN = 2020;

    private static final String[] CMDS = {"getCloudServices", "getServicesPriceInfo", "deviceOrderCloudList",
            "deviceOrderCloudAdd", "deviceGetUpdateCloudInfo", "deviceRenewCloudServices", "getSwapPrice",
            "userDelCloudService", "userDeviceGetRecordInfo", "getStatisticalCloudInfo", "getUserCloudInfo",
            "getUserCloudToken", "getUserDeviceCloudToken", "getUserOrderCloudList", "getUserServicePricesInfo",
            "swapUserServicesPrice", "getDanaServicesList", "bindServiceToDevice", "userOrderCloudAdd",
            "userGetUpdateCloudInfo", "userOrderCloudCheck", "getFreeService", "setFreeService", "getObjectsList",
            "objectAdd", "objectModify", "objectDel", "getUploadObjectInfo", "getDownLoadObjectInfo",
            "userDeviceRecordList", "deviceGetCloudState", "getDeviceServers", "checkDeviceStreamType",
            "checkMsgIsLinkRecord", "getWebPlayUrl", "getPayWebServers"};

    /** The services on offer: id, type, name, space (GB), months, price in CNY. */
    private static final Object[][] OFFERS = {
            {"PCS-50G-12M", 1, "Personal cloud storage 50 GB, 1 year", 50, 12, 99.0},
            {"PUSH-12M", 2, "Message push, 1 year", 0, 12, 19.0},
            {"IPC-7D-1M", 3, "Camera cloud recording, 7 days kept, 1 month", 0, 1, 15.0},
            {"IPC-30D-1M", 3, "Camera cloud recording, 30 days kept, 1 month", 0, 1, 39.0},
            {"BELL-7D-1M", 4, "Door bell alarms, 7 days kept, 1 month", 0, 1, 12.0}};

    private static final double USD_PER_CNY = 0.14;
    /** The page the order screen posts to, and the query it posts a payment's outcome to. */
    static final String ORDER_PAGE = "/Danacloud/Cloudorder/view_V5_2_1_2";
    static final String ORDER_QUERY = "/Danacloud/Cloudorder/orderQuery";
    /** The free service: one month of camera cloud recording for each camera of the user. */
    private static final long FREE_MILLIS = 30L * 86400000L;
    /** Cloud recordings: one plan segment of RECORD_LENGTH ms every RECORD_EVERY ms. */
    private static final long RECORD_EVERY = 600000L;
    private static final int RECORD_LENGTH = 60000;
    private static final byte[] SEGMENT_FILE = segmentFile();

    private final Store store;
    private final OssStore oss;
    /** user id -> service type -> expiry (ms) */
    private final Map<String, Map<Integer, Long>> services = new LinkedHashMap<String, Map<Integer, Long>>();
    /** camera id -> expiry (ms) of the cloud recording bound to it */
    private final Map<String, Long> cameraCloud = new LinkedHashMap<String, Long>();
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    /** user ids that claimed their free service, and the cameras it opened */
    private final Set<String> freeClaimed = new HashSet<String>();
    private final Set<String> freeCameras = new HashSet<String>();
    /** camera id -> start times (ms) of its cloud recordings, each RECORD_LENGTH ms long */
    private final Map<String, List<Long>> recordings = new LinkedHashMap<String, List<Long>>();

    CloudApi(Store store, OssStore oss) {
        this.store = store;
        this.oss = oss;
    }

    boolean handles(String cmd) {
        for (String c : CMDS) {
            if (c.equals(cmd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a paid service for a test: the account's service of the type until expireMillis, and
     * for type 3 or 4 with a camera id, that camera's cloud recording. Not reachable over HTTP.
     */
    void openService(String account, int type, String cameraId, long expireMillis) {
        synchronized (store) {
            Store.User u = store.users.get(account);
            if (u == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            Map<Integer, Long> m = services.get(u.id);
            if (m == null) {
                m = new LinkedHashMap<Integer, Long>();
                services.put(u.id, m);
            }
            m.put(type, expireMillis);
            if (cameraId != null) {
                openCamera(cameraId, expireMillis);
            }
        }
    }

    private void openCamera(String cameraId, long expireMillis) {
        cameraCloud.put(cameraId, expireMillis);
        if (!recordings.containsKey(cameraId)) {
            List<Long> starts = new ArrayList<Long>();
            recordings.put(cameraId, starts);
            record(cameraId, starts, System.currentTimeMillis());
        }
    }

    /** The camera's recordings, with the segments it recorded since the last look while open. */
    private List<Long> recordingsOf(Store.Camera c) {
        List<Long> starts = recordings.get(c.id);
        if (starts == null) {
            return new ArrayList<Long>();
        }
        long end = Math.min(System.currentTimeMillis(), cameraCloudExpire(c));
        for (long t = starts.get(starts.size() - 1) + RECORD_EVERY; t <= end; t += RECORD_EVERY) {
            record(c.id, starts, t);
        }
        return starts;
    }

    /** A segment the camera recorded, kept as an OSS object under its save_path. */
    private void record(String cameraId, List<Long> starts, long start) {
        oss.keep(BUCKET, savePath(cameraId, starts.size()), SEGMENT_FILE);
        starts.add(start);
    }

    /**
     * A segment's file as the SDK's cloud download reads it (FILE_STORAGE): the camera's H.264
     * frames, one each 100 ms, then a tail of 2048 bytes whose bytes 1 and 2 name the audio and the
     * video codec (the SDK's defaults, 101 and 1). Every segment holds the same frames.
     */
    private static byte[] segmentFile() {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int n = 0; n < RECORD_LENGTH / 100; n++) {
            byte[] frame = MediaFrames.video(n);
            file.write(frame, 0, frame.length);
        }
        byte[] tail = new byte[2048];
        tail[1] = 101;
        tail[2] = 1;
        file.write(tail, 0, tail.length);
        return file.toByteArray();
    }

    /** A segment's object key: numbered, as the SDK's download takes a file's next one. */
    private static String savePath(String cameraId, int index) {
        return "record/" + cameraId + "/" + String.format(Locale.ROOT, "%08d", index);
    }

    private boolean open(Store.User u, int type) {
        Map<Integer, Long> m = services.get(u.id);
        Long expire = m == null ? null : m.get(type);
        return expire != null && expire > System.currentTimeMillis();
    }

    private long expire(Store.User u, int type) {
        Map<Integer, Long> m = services.get(u.id);
        Long expire = m == null ? null : m.get(type);
        return expire == null ? 0 : expire;
    }

    boolean cameraCloudOpen(Store.Camera c) {
        return cameraCloudExpire(c) > System.currentTimeMillis();
    }

    long cameraCloudExpire(Store.Camera c) {
        Long e = cameraCloud.get(c.id);
        return e == null ? 0 : e;
    }

    JsonObject handle(String cmd, JsonObject req, String base) {
        Store.User me = store.current;
        if (me == null) {
            return fail(ERR_SESSION);
        }
        switch (cmd) {
            case "getCloudServices": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < OFFERS.length; i++) {
                    if ((Integer) OFFERS[i][1] == 3) {
                        JsonObject e = new JsonObject();
                        e.addProperty("service_id", i + 1);
                        e.addProperty("service_name", (String) OFFERS[i][2]);
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "getServicesPriceInfo":
            case "deviceGetUpdateCloudInfo":
            case "deviceRenewCloudServices": {
                Object[] offer = offerByNumber(num(req, "service_id", 0));
                if (offer == null) {
                    return fail(ERR_NOT_FOUND);
                }
                int months = num(req, "time_len", (Integer) offer[4]);
                return ok(fee((Double) offer[5] * Math.max(1, months) / (Integer) offer[4], str(req, "country", "CN")));
            }
            case "getSwapPrice":
            case "swapUserServicesPrice": {
                double fee = Json.dbl(req, "total_fee", 0);
                String from = str(req, "currency", "CNY");
                String to = str(req, "target_currency", "CNY");
                double cny = "USD".equalsIgnoreCase(from) ? fee / USD_PER_CNY : fee;
                double out = "USD".equalsIgnoreCase(to) ? cny * USD_PER_CNY : cny;
                JsonObject e = new JsonObject();
                e.addProperty("total_fee", Math.round(out * 100) / 100.0);
                e.addProperty("currency", to);
                return ok(e);
            }
            case "deviceOrderCloudList": {
                JsonArray all = new JsonArray();
                for (JsonObject o : orders) {
                    if (me.id.equals(str(o, "user_id")) && o.has("device_id")) {
                        JsonObject e = new JsonObject();
                        for (String k : new String[]{"order_id", "device_id", "chan_no", "service_name", "time_len",
                                "total_fee", "currency", "state"}) {
                            e.add(k, o.get(k));
                        }
                        e.addProperty("service_id", num(o, "service_number", 0));
                        e.addProperty("payment_methods", 0);
                        e.addProperty("start_time", 0);
                        e.addProperty("expire_time", 0);
                        all.add(e);
                    }
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "deviceOrderCloudAdd": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                Object[] offer = offerByNumber(num(req, "service_id", 0));
                if (c == null || offer == null) {
                    return fail(ERR_NOT_FOUND);
                }
                int months = Math.max(1, num(req, "time_len", 1));
                double fee = (Double) offer[5] * months / (Integer) offer[4];
                JsonObject o = newOrder(me, offer, months, fee, str(req, "country", "CN"));
                o.addProperty("device_id", c.id);
                o.addProperty("chan_no", num(req, "chan_no", 1));
                o.addProperty("service_number", num(req, "service_id", 0));
                return ok(payInfo(o, base));
            }
            case "userDelCloudService":
                return ok();
            case "getStatisticalCloudInfo": {
                int type = num(req, "service_type", 0);
                JsonArray list = new JsonArray();
                for (int t = 1; t <= 4; t++) {
                    if (type != 0 && type != t) {
                        continue;
                    }
                    boolean open = open(me, t);
                    JsonObject e = new JsonObject();
                    e.addProperty("service_type", t);
                    e.addProperty("state", open ? 1 : 0);
                    e.addProperty("space_size", open && t == 1 ? 50 : 0);
                    e.addProperty("used_space_size", open && t == 1 ? usedSpace(me) : 0);
                    e.addProperty("num", open ? 1 : 0);
                    e.addProperty("used_num", open && t >= 3 ? cameraCloud.size() : 0);
                    e.addProperty("time_len", open ? 12 : 0);
                    list.add(e);
                }
                return ok(list);
            }
            case "getUserCloudInfo": {
                int type = num(req, "service_type", 0);
                List<String> devices = strs(req, "device_ids");
                JsonArray list = new JsonArray();
                boolean anyOpen = false;
                for (int t = 1; t <= 4; t++) {
                    if (type != 0 && type != t) {
                        continue;
                    }
                    Object[] offer = offerOfType(t);
                    if (t == 3) {
                        // the asked cameras (none asked: those that had a service), a camera that
                        // never had one with expiry 0
                        for (String id : devices.isEmpty() ? new ArrayList<String>(cameraCloud.keySet()) : devices) {
                            Store.Camera c = store.cameras.get(id);
                            if (store.canSee(me, c)) {
                                anyOpen |= cameraCloudOpen(c);
                                list.add(userCloudEntry(me, offer, id, cameraCloudExpire(c), base));
                            }
                        }
                    } else if (open(me, t)) {
                        anyOpen = true;
                        list.add(userCloudEntry(me, offer, "", expire(me, t), base));
                    }
                }
                // 7733: the asked service was never opened (the SDK hands it on as a success)
                return anyOpen ? ok(list) : answer(ERR_CLOUD_NOT_OPENED, list.size(), list);
            }
            case "getUserCloudToken":
            case "getUserDeviceCloudToken": {
                JsonArray list = new JsonArray();
                list.add(oss.issueToken(me.id));
                return ok(list);
            }
            case "getUserOrderCloudList": {
                JsonArray all = new JsonArray();
                for (JsonObject o : orders) {
                    if (me.id.equals(str(o, "user_id")) && !o.has("device_id")) {
                        JsonObject e = new JsonObject();
                        for (String k : new String[]{"order_id", "service_id", "service_type", "service_name",
                                "space_size", "time_len", "num", "country", "currency", "create_time", "state", "total_fee"}) {
                            e.add(k, o.get(k));
                        }
                        e.addProperty("service_state", 0);
                        all.add(e);
                    }
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "getUserServicePricesInfo":
            case "userGetUpdateCloudInfo": {
                Object[] offer = "userGetUpdateCloudInfo".equals(cmd) ? offerById(str(req, "service_id", ""))
                        : offerOfType(num(req, "service_type", 0));
                if (offer == null) {
                    return fail(ERR_NOT_FOUND);
                }
                int months = Math.max(1, num(req, "time_len", (Integer) offer[4]));
                int count = Math.max(1, num(req, "num", 1));
                return ok(fee((Double) offer[5] * months / (Integer) offer[4] * count, str(req, "country", "CN")));
            }
            case "getDanaServicesList": {
                int type = num(req, "service_type", 0);
                JsonArray list = new JsonArray();
                for (Object[] offer : OFFERS) {
                    if (type == 0 || type == (Integer) offer[1]) {
                        JsonObject e = new JsonObject();
                        e.addProperty("service_id", (String) offer[0]);
                        e.addProperty("service_type", (Integer) offer[1]);
                        e.addProperty("service_state", 0);
                        e.addProperty("service_name", (String) offer[2]);
                        e.addProperty("desc", offer[2] + ", " + offer[5] + " CNY");
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "bindServiceToDevice": {
                Object[] offer = offerById(str(req, "service_id", ""));
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (offer == null || c == null) {
                    return fail(ERR_NOT_FOUND);
                }
                int type = (Integer) offer[1];
                if (!open(me, type)) {
                    return fail(ERR_NOT_OPENED);
                }
                if (num(req, "action", 1) == 1) {
                    openCamera(c.id, expire(me, type));
                } else {
                    cameraCloud.remove(c.id);
                }
                return ok();
            }
            case "userOrderCloudAdd": {
                Object[] offer = offerById(str(req, "service_id", ""));
                if (offer == null) {
                    return fail(ERR_NOT_FOUND);
                }
                int months = Math.max(1, num(req, "time_len", (Integer) offer[4]));
                int count = Math.max(1, num(req, "num", 1));
                double fee = (Double) offer[5] * months / (Integer) offer[4] * count;
                JsonObject o = newOrder(me, offer, months, fee, str(req, "country", "CN"));
                o.addProperty("num", count);
                return ok(payInfo(o, base));
            }
            case "userOrderCloudCheck": {
                for (JsonObject o : orders) {
                    if (str(o, "order_id", "").equals(str(req, "order_id"))) {
                        // The stand-in has no payment provider to confirm a trade with: the order
                        // stays unpaid whatever the app reports.
                        return fail(ERR_UNPAID);
                    }
                }
                return fail(ERR_NOT_FOUND);
            }
            case "getFreeService": {
                // the user's offer, 2020 once claimed
                JsonArray list = new JsonArray();
                list.add(freePackage(me));
                return answer(freeClaimed.contains(me.id) ? ERR_FREE_SERVICE_TAKEN : 0, 1, list);
            }
            case "setFreeService": {
                if (num(req, "package_id", 0) != freePackageId(me)) {
                    return fail(ERR_NOT_FOUND);
                }
                if (!freeClaimed.add(me.id)) {
                    return fail(ERR_FREE_SERVICE_TAKEN);
                }
                long expire = System.currentTimeMillis() + FREE_MILLIS;
                for (Store.Camera c : store.camerasOf(me, true, false)) {
                    if (!cameraCloudOpen(c)) {
                        openCamera(c.id, expire);
                        freeCameras.add(c.id);
                    }
                }
                return ok();
            }
            case "getObjectsList": {
                String dir = str(req, "dir_id", ""); // none: every folder (the search)
                String key = str(req, "key_word", "");
                JsonArray all = new JsonArray();
                for (Store.CloudObject o : store.objects.values()) {
                    if (o.sitePath.equals("/" + me.id + "/") && (dir.isEmpty() || dir.equals(o.dirId))
                            && (key.isEmpty() || o.name.contains(key))) {
                        all.add(objectEntry(o));
                    }
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "getUploadObjectInfo": {
                if (!open(me, 1)) {
                    return fail(ERR_NOT_OPENED);
                }
                JsonArray all = new JsonArray();
                for (JsonElement e : Json.arr(req, "objects")) {
                    JsonObject o = e.getAsJsonObject();
                    String name = str(o, "object_name", "file");
                    String flag = str(o, "flag", "");
                    JsonObject r = new JsonObject();
                    r.addProperty("object_name", name);
                    r.addProperty("cloud_object_name", store.newId("obj-") + (flag.isEmpty() ? "" : "." + flag));
                    r.addProperty("site_path", "/" + me.id + "/");
                    r.addProperty("bucket", BUCKET);
                    r.addProperty("host_name", OSS_HOST);
                    all.add(r);
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 0));
            }
            case "objectAdd": {
                if (!open(me, 1)) {
                    return fail(ERR_NOT_OPENED);
                }
                Store.CloudObject o = new Store.CloudObject();
                o.id = store.newId("file-");
                o.name = str(req, "object_name", "");
                o.size = Json.dbl(req, "object_size", 0);
                o.type = num(req, "object_type", 0);
                o.flag = str(req, "flag", "");
                o.sitePath = "/" + me.id + "/";
                o.cloudName = str(req, "cloud_object_name", "");
                o.dirId = str(req, "pre_dir_id", ROOT_DIR);
                o.createTime = System.currentTimeMillis();
                if (o.name.isEmpty() || (!ROOT_DIR.equals(o.dirId) && !store.objects.containsKey(o.dirId))) {
                    return fail(o.name.isEmpty() ? ERR_PARAM : ERR_NOT_FOUND);
                }
                store.objects.put(o.id, o);
                JsonArray list = new JsonArray();
                JsonObject r = new JsonObject();
                r.addProperty("object_id", o.id);
                list.add(r);
                return ok(list);
            }
            case "objectModify": {
                int operation = num(req, "operation", 0);
                JsonArray list = new JsonArray();
                for (JsonElement e : Json.arr(req, "objects")) {
                    JsonObject m = e.getAsJsonObject();
                    Store.CloudObject o = store.objects.get(str(m, "object_id", ""));
                    JsonObject r = new JsonObject();
                    r.addProperty("object_id", str(m, "object_id", ""));
                    if (o == null || !o.sitePath.equals("/" + me.id + "/")) {
                        r.addProperty("state", 1);
                    } else {
                        if (str(m, "object_name") != null) {
                            o.name = str(m, "object_name");
                        }
                        if (str(m, "pre_dir_id") != null && operation != 0) {
                            o.dirId = str(m, "pre_dir_id");
                        }
                        r.addProperty("state", 0);
                    }
                    list.add(r);
                }
                return ok(list);
            }
            case "objectDel": {
                for (String id : strs(req, "object_ids")) {
                    Store.CloudObject o = store.objects.get(id);
                    if (o != null && o.sitePath.equals("/" + me.id + "/")) {
                        store.objects.remove(id);
                        oss.delete(BUCKET, o.sitePath.substring(1) + o.cloudName);
                    }
                }
                return ok();
            }
            case "getDownLoadObjectInfo": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "object_ids")) {
                    Store.CloudObject o = store.objects.get(id);
                    if (o != null && o.sitePath.equals("/" + me.id + "/")) {
                        JsonObject r = new JsonObject();
                        r.addProperty("object_id", id);
                        r.addProperty("host_name", OSS_HOST);
                        r.addProperty("bucket", BUCKET);
                        r.addProperty("site_path", o.sitePath);
                        r.addProperty("cloud_object_name", o.cloudName);
                        all.add(r);
                    }
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 0));
            }
            case "userDeviceRecordList": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                long from = Json.lng(req, "start_time", 0);
                JsonArray all = new JsonArray();
                for (long start : recordingsOf(c)) {
                    if (start + RECORD_LENGTH > from) {
                        JsonObject e = new JsonObject();
                        e.addProperty("device_id", c.id);
                        e.addProperty("chan_no", num(req, "chan_no", 1));
                        e.addProperty("start_time", start);
                        e.addProperty("time_len", RECORD_LENGTH);
                        e.addProperty("record_type", 1);
                        all.add(e);
                    }
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "userDeviceGetRecordInfo": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                long at = Json.lng(req, "start_time", 0);
                for (long start : recordingsOf(c)) {
                    if (start + RECORD_LENGTH > at) {
                        JsonObject e = new JsonObject();
                        e.addProperty("save_site", 2);
                        e.addProperty("save_path", savePath(c.id, recordings.get(c.id).indexOf(start)));
                        e.addProperty("pos_offset", 0);
                        e.addProperty("record_version", 1);
                        e.addProperty("audio_type", 0);
                        e.addProperty("video_type", 0);
                        e.addProperty("bucket", BUCKET);
                        e.addProperty("host_name", OSS_HOST);
                        e.addProperty("file_index", 0);
                        e.addProperty("start_time", start);
                        e.addProperty("time_len", RECORD_LENGTH);
                        JsonArray list = new JsonArray();
                        list.add(e);
                        return ok(list);
                    }
                }
                return fail(recordings.containsKey(c.id) ? ERR_NOT_FOUND : ERR_NOT_OPENED);
            }
            case "deviceGetCloudState": {
                JsonArray list = new JsonArray();
                for (JsonElement e : Json.arr(req, "channels")) {
                    JsonObject ch = e.getAsJsonObject();
                    Store.Camera c = store.cameras.get(str(ch, "device_id", ""));
                    JsonObject r = new JsonObject();
                    r.addProperty("device_id", str(ch, "device_id", ""));
                    r.addProperty("chan_no", num(ch, "chan_no", 1));
                    r.addProperty("state", c != null && cameraCloudOpen(c) ? 1 : 0);
                    list.add(r);
                }
                return ok(list);
            }
            case "getDeviceServers": {
                JsonArray list = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    JsonObject r = server(base, "/apiv3/dana_cloud_service");
                    r.addProperty("device_id", id);
                    list.add(r);
                }
                return ok(list);
            }
            case "checkDeviceStreamType": {
                JsonArray list = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("device_id", id);
                    r.addProperty("is_stream", 0);
                    list.add(r);
                }
                return ok(list);
            }
            case "checkMsgIsLinkRecord": {
                JsonArray list = new JsonArray();
                for (JsonElement e : Json.arr(req, "msgs")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("msg_id", str(e.getAsJsonObject(), "msg_id", ""));
                    r.addProperty("is_link", 0);
                    list.add(r);
                }
                return ok(list);
            }
            case "getWebPlayUrl": {
                Store.CloudObject o = store.objects.get(str(req, "object_id", ""));
                if (o == null || !o.sitePath.equals("/" + me.id + "/")) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonObject r = server(base, "/" + BUCKET + o.sitePath + o.cloudName);
                r.addProperty("object_id", o.id);
                r.addProperty("param", "");
                JsonArray list = new JsonArray();
                list.add(r);
                return ok(list);
            }
            case "getPayWebServers": {
                JsonArray list = new JsonArray();
                list.add(server(base, ORDER_PAGE));
                return ok(list);
            }
            default:
                return fail(PlatformApi.ERR_UNKNOWN_CMD);
        }
    }

    /**
     * The order page (the order screen posts its JSON to ORDER_PAGE) and the order query (a
     * payment's outcome, or show_url's order_id); null for other paths.
     */
    String orderPage(String path, JsonObject post) {
        synchronized (store) {
            if (ORDER_QUERY.equals(path)) {
                String id = str(post, "order_id", "");
                for (JsonObject o : orders) {
                    if (id.equals(str(o, "order_id"))) {
                        return "Order " + id + " (" + str(o, "service_name") + ", " + o.get("total_fee") + " "
                                + str(o, "currency") + ") is not paid. The stand-in takes no payment.";
                    }
                }
                return "No order " + id + ".";
            }
            if (!ORDER_PAGE.equals(path)) {
                return null;
            }
            String device = str(post, "device_id", "");
            StringBuilder page = new StringBuilder("Services for " + str(post, "user_name", "")
                    + (device.isEmpty() ? "" : ", camera " + device) + ":");
            for (Object[] offer : OFFERS) {
                if ((Integer) offer[1] == num(post, "service_type", 0)) {
                    JsonObject fee = fee((Double) offer[5], str(post, "country", "CN"));
                    page.append(' ').append(offer[2]).append(", ").append(fee.get("total_fee")).append(' ')
                            .append(str(fee, "currency")).append(';');
                }
            }
            return page.append(" the stand-in takes no payment: an order stays unpaid.").toString();
        }
    }

    private JsonObject newOrder(Store.User me, Object[] offer, int months, double fee, String country) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", me.id);
        o.addProperty("order_id", store.newId("order-"));
        o.addProperty("service_id", (String) offer[0]);
        o.addProperty("service_type", (Integer) offer[1]);
        o.addProperty("service_name", (String) offer[2]);
        o.addProperty("space_size", (Integer) offer[3]);
        o.addProperty("time_len", months);
        o.addProperty("num", 1);
        o.addProperty("country", country);
        o.addProperty("currency", "CNY");
        o.addProperty("create_time", System.currentTimeMillis() / 1000L);
        o.addProperty("state", 0);
        o.addProperty("total_fee", Math.round(fee * 100) / 100.0);
        orders.add(o);
        return o;
    }

    /** What the app needs to start paying an order (which the stand-in never confirms). */
    private static JsonObject payInfo(JsonObject order, String base) {
        JsonObject e = new JsonObject();
        e.addProperty("partner", "standin-partner");
        e.addProperty("order_id", str(order, "order_id"));
        e.addProperty("subject", str(order, "service_name"));
        e.addProperty("seller_id", "standin-seller");
        e.add("total_fee", order.get("total_fee"));
        e.addProperty("details", str(order, "service_name"));
        e.addProperty("it_b_pay", "30m");
        e.addProperty("show_url", base + ORDER_QUERY + "?order_id=" + str(order, "order_id"));
        e.addProperty("notify_url", base + "/order/notify");
        e.addProperty("exter_token", "");
        return e;
    }

    private static JsonObject fee(double cny, String country) {
        boolean usd = !"CN".equalsIgnoreCase(country) && !"CHINA".equalsIgnoreCase(country);
        JsonObject e = new JsonObject();
        e.addProperty("total_fee", Math.round((usd ? cny * USD_PER_CNY : cny) * 100) / 100.0);
        e.addProperty("currency", usd ? "USD" : "CNY");
        return e;
    }

    private static JsonObject server(String base, String path) {
        String hostPort = base.replaceFirst("^[a-z]+://", "");
        int colon = hostPort.lastIndexOf(':');
        JsonObject r = new JsonObject();
        r.addProperty("server", colon < 0 ? hostPort : hostPort.substring(0, colon));
        r.addProperty("port", colon < 0 ? 80 : Integer.parseInt(hostPort.substring(colon + 1)));
        r.addProperty("path", path);
        return r;
    }

    /** The user's service of the offer's type, or the camera's; expire 0: never opened. */
    private JsonObject userCloudEntry(Store.User me, Object[] offer, String deviceId, long expire, String base) {
        JsonObject e = new JsonObject();
        e.addProperty("id", deviceId.isEmpty() ? me.id + "-" + offer[1] : deviceId);
        e.addProperty("cloud_id", me.id);
        e.addProperty("order_id", "");
        e.addProperty("service_id", (String) offer[0]);
        e.addProperty("service_type", (Integer) offer[1]);
        e.addProperty("service_state", freeCameras.contains(deviceId) ? 1 : 0);
        e.addProperty("service_name", (String) offer[2]);
        e.addProperty("desc", (String) offer[2]);
        e.addProperty("space_size", (Integer) offer[3]);
        e.addProperty("used_space_size", (Integer) offer[1] == 1 ? usedSpace(me) : 0);
        e.addProperty("time_len", (Integer) offer[4]);
        e.addProperty("device_id", deviceId);
        e.addProperty("chan_no", deviceId.isEmpty() ? 0 : 1);
        e.addProperty("b_used", deviceId.isEmpty() || expire == 0 ? 0 : 1);
        e.addProperty("country", "CN");
        e.addProperty("start_time", expire == 0 ? 0 : (expire - 30L * 86400000L) / 1000L);
        e.addProperty("expire_time", expire / 1000L);
        e.addProperty("site_path", "/" + me.id + "/");
        e.addProperty("save_site", 1);
        e.addProperty("cloud_url", OSS_HOST);
        e.addProperty("cloud_bucket", BUCKET);
        e.addProperty("photo_param", "");
        e.addProperty("photo_url", base + "/standin/img/cloud.png");
        return e;
    }

    /** One package a user: a month of camera cloud recording for each of the user's cameras. */
    private JsonObject freePackage(Store.User me) {
        Object[] offer = offerOfType(3);
        JsonObject service = new JsonObject();
        service.addProperty("service_id", (String) offer[0]);
        service.addProperty("service_type", 3);
        service.addProperty("service_state", 1);
        service.addProperty("service_name", (String) offer[2]);
        service.addProperty("space_size", 0);
        service.addProperty("time_len", 1);
        service.addProperty("num", store.camerasOf(me, true, false).size());
        JsonArray services = new JsonArray();
        services.add(service);
        JsonObject e = new JsonObject();
        e.addProperty("package_id", freePackageId(me));
        e.addProperty("expire_time", 0);
        e.addProperty("package_param", services.toString());
        return e;
    }

    private static int freePackageId(Store.User me) {
        return Integer.parseInt(me.id.substring(1));
    }

    private long usedSpace(Store.User me) {
        double sum = 0;
        for (Store.CloudObject o : store.objects.values()) {
            if (o.sitePath.equals("/" + me.id + "/")) {
                sum += o.size;
            }
        }
        return (long) sum;
    }

    private static JsonObject objectEntry(Store.CloudObject o) {
        JsonObject e = new JsonObject();
        e.addProperty("id", o.id);
        e.addProperty("object_name", o.name);
        e.addProperty("pre_dir_id", o.dirId);
        e.addProperty("object_size", o.size);
        e.addProperty("object_type", o.type);
        e.addProperty("flag", o.flag);
        e.addProperty("create_time", o.createTime / 1000L);
        e.addProperty("cloud_object_name", o.cloudName);
        return e;
    }

    private static Object[] offerByNumber(int number) {
        return number >= 1 && number <= OFFERS.length ? OFFERS[number - 1] : null;
    }

    private static Object[] offerById(String id) {
        for (Object[] o : OFFERS) {
            if (o[0].equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static Object[] offerOfType(int type) {
        for (Object[] o : OFFERS) {
            if ((Integer) o[1] == type) {
                return o;
            }
        }
        return null;
    }

    /** "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC, as the token's expiry is sent. */
    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
