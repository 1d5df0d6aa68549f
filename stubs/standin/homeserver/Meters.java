// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: what the
// home's devices measure, kept per device, and the sensor tables, box readings, hourly energy
// and power readings that the app reads, computed from it.
package standin.homeserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The detectors' readings (CO detector 66, formalin detector 65), the loads of the distribution
 * box's controllers and of the switched devices, and each metered device's power over time. The
 * caller holds the lock of the home.
 */
final class Meters {

    /** The tables of a detector that its pages load (cmd 4 with its deviceId). */
    static final List<String> SENSOR_TABLES = Arrays.asList("sensorDataLast", "sensorEvent", "sensorDataDay",
            "sensorDataWeek", "sensorDataMonth");
    /** Reading fields in the order of a reading's values after its time. */
    private static final String[] FIELDS = {"CO", "HCHO", "Temp", "Humidity"};
    /** The alarm thresholds of alarm levels 1 to 3 (3 the strictest): CO in ppm, formalin in 0.01 mg/m³. */
    private static final int[] CO_ALARM = {100, 50, 30};
    private static final int[] HCHO_ALARM = {12, 8, 4};
    private static final int VOLTAGE = 2200;

    private final Home home;
    /** Readings by device id, oldest first: time (s), CO, HCHO, temperature (0.1 °C), humidity, battery. */
    private final Map<String, List<long[]>> readings = new LinkedHashMap<String, List<long[]>>();
    /** The detectors' events (brightness, alarm sound and the rest) by device id (cmd 150 to 152). */
    private final Map<String, JsonObject> events = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Long> eventTimes = new LinkedHashMap<String, Long>();
    /** When each detector's readings last changed, as the home stamps its rows (a load since then finds them). */
    private final Map<String, Long> readingStamps = new LinkedHashMap<String, Long>();
    /** Watts a device draws when on, and its power factor in %. */
    private final Map<String, int[]> loads = new LinkedHashMap<String, int[]>();
    /** Each metered device's power over time: {time (s), watts}, oldest first. */
    private final Map<String, List<long[]>> power = new LinkedHashMap<String, List<long[]>>();

    Meters(Home home) {
        this.home = home;
    }

    /**
     * The readings of the last 92 days, one an hour, of every detector, and the loads: the socket
     * 60 W, branch controller n (n * 500) W.
     */
    void seed() {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject device : home.find("device", null, null)) {
            String deviceId = Home.text(device, "deviceId");
            int type = device.get("deviceType").getAsInt();
            if (type == 65 || type == 66) {
                Random random = new Random(deviceId.hashCode());
                List<long[]> list = new ArrayList<long[]>();
                for (long t = (now / 3600 - 92 * 24) * 3600; t < now; t += 3600) {
                    list.add(new long[]{t, type == 66 ? 5 + random.nextInt(15) : 0, type == 65 ? 3 + random.nextInt(6) : 0,
                            200 + random.nextInt(60), 40 + random.nextInt(20), 90});
                }
                readings.put(deviceId, list);
            } else if (type == 64 && device.get("endpoint").getAsInt() > 1) {
                loads.put(deviceId, new int[]{500 * (device.get("endpoint").getAsInt() - 1), 90 + device.get("endpoint").getAsInt()});
            } else if ("Socket".equals(Home.text(device, "deviceName"))) {
                loads.put(deviceId, new int[]{60, 95});
            }
        }
        for (JsonObject device : home.find("device", null, null)) {
            if (metered(device)) {
                power.put(Home.text(device, "deviceId"), new ArrayList<long[]>());
            }
        }
        changed(now - 92 * 86400L);
    }

    private boolean metered(JsonObject device) {
        return device.get("deviceType").getAsInt() == 64 || loads.containsKey(Home.text(device, "deviceId"));
    }

    /** Notes the power of every metered device after a change of state (a switch, a dimming). */
    void changed() {
        changed(System.currentTimeMillis() / 1000);
    }

    private void changed(long time) {
        for (Map.Entry<String, List<long[]>> e : power.entrySet()) {
            List<long[]> list = e.getValue();
            long watts = Math.round(watts(e.getKey()));
            if (list.isEmpty() || list.get(list.size() - 1)[1] != watts) {
                list.add(new long[]{time, watts});
            }
        }
    }

    private boolean on(String deviceId) {
        JsonObject status = home.statusOf(deviceId);
        return status != null && status.get("value1").getAsInt() == 0 && status.get("online").getAsInt() == 1;
    }

    /** The controllers of a box (same extAddr, endpoint above 1). */
    private List<JsonObject> branches(JsonObject box) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject device : home.find("device", "extAddr", Home.text(box, "extAddr"))) {
            if (device.get("deviceType").getAsInt() == 64 && device.get("endpoint").getAsInt() > 1) {
                list.add(device);
            }
        }
        return list;
    }

    private JsonObject mainOf(JsonObject branch) {
        for (JsonObject device : home.find("device", "extAddr", Home.text(branch, "extAddr"))) {
            if (device.get("endpoint").getAsInt() == 1) {
                return device;
            }
        }
        return null;
    }

    /**
     * What a device draws now: nothing when off; a box's main controller the sum of its branches,
     * a branch its load while the main controller is on.
     */
    double watts(String deviceId) {
        JsonObject device = home.get("device", deviceId);
        if (device == null || !on(deviceId)) {
            return 0;
        }
        if (device.get("deviceType").getAsInt() == 64 && device.get("endpoint").getAsInt() == 1) {
            double sum = 0;
            for (JsonObject branch : branches(device)) {
                sum += watts(Home.text(branch, "deviceId"));
            }
            return sum;
        }
        JsonObject main = device.get("deviceType").getAsInt() == 64 ? mainOf(device) : null;
        int[] load = loads.get(deviceId);
        return load == null || main != null && !on(Home.text(main, "deviceId")) ? 0 : load[0];
    }

    /** The power factor in % of what the device draws now (0 when it draws nothing). */
    private double factor(String deviceId) {
        double watts = watts(deviceId);
        if (watts == 0) {
            return 0;
        }
        JsonObject device = home.get("device", deviceId);
        if (device.get("deviceType").getAsInt() == 64 && device.get("endpoint").getAsInt() == 1) {
            double apparent = 0;
            for (JsonObject branch : branches(device)) {
                String id = Home.text(branch, "deviceId");
                apparent += factor(id) == 0 ? 0 : watts(id) * 100 / factor(id);
            }
            return watts * 100 / apparent;
        }
        return loads.get(deviceId)[1];
    }

    /**
     * A box controller's reading (cmd 169): attribute 0 the voltage (0.1 V), 4161 the current
     * (mA), 4162 the power (0.1 W), 4163 the power factor (%); null for another attribute.
     */
    Integer boxReading(String deviceId, int attributeId) {
        double watts = watts(deviceId);
        double factor = factor(deviceId);
        switch (attributeId) {
            case 0:
                JsonObject status = home.statusOf(deviceId);
                return status != null && status.get("online").getAsInt() == 1 ? VOLTAGE : 0;
            case 4161:
                return factor == 0 ? 0 : (int) Math.round(watts * 100 / factor / (VOLTAGE / 10.0) * 1000);
            case 4162:
                return (int) Math.round(watts * 10);
            case 4163:
                return (int) Math.round(factor);
            default:
                return null;
        }
    }

    /** A device's power reading (cmd 128): power, powerFactor, current and voltage as text. */
    void powerReading(JsonObject reply, String deviceId) {
        double watts = watts(deviceId);
        double factor = factor(deviceId) / 100;
        reply.addProperty("power", String.format(Locale.ROOT, "%.1f", watts));
        reply.addProperty("powerFactor", String.format(Locale.ROOT, "%.2f", factor));
        reply.addProperty("current", String.format(Locale.ROOT, "%.2f", factor == 0 ? 0 : watts / factor / (VOLTAGE / 10.0)));
        reply.addProperty("voltage", String.format(Locale.ROOT, "%.1f", VOLTAGE / 10.0));
    }

    /** The energy (kWh) a device used in each of the last 24 hours, oldest first (cmd 159). */
    List<JsonObject> hourlyEnergy(String deviceId) {
        List<JsonObject> hours = new ArrayList<JsonObject>();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 23; i >= 0; i--) {
            long from = (now / 3600 - i) * 3600;
            JsonObject hour = new JsonObject();
            hour.addProperty("time", Home.date(from));
            hour.addProperty("average", Math.round(used(deviceId, from, Math.min(from + 3600, now))[0] / 3600) / 1000.0);
            hours.add(hour);
        }
        return hours;
    }

    /** The watt-seconds a device used between from and to (s), and the seconds it drew power, from its power history. */
    private double[] used(String deviceId, long from, long to) {
        List<long[]> list = power.get(deviceId);
        long now = System.currentTimeMillis() / 1000;
        double[] used = new double[2];
        for (int j = 0; list != null && j < list.size(); j++) {
            long start = Math.max(list.get(j)[0], from);
            long end = Math.min(j + 1 < list.size() ? list.get(j + 1)[0] : now, to);
            if (end > start && list.get(j)[1] > 0) {
                used[0] += list.get(j)[1] * (end - start);
                used[1] += end - start;
            }
        }
        return used;
    }

    /**
     * A metered device's energyUpload rows (energyUploadDay, Week or Month), those changed after
     * since: the energy (kWh) it used and its minutes on in each of the last 7 days, 4 weeks or 3
     * months, from its power history. They change while it draws power.
     */
    List<JsonObject> energyRows(String table, String deviceId, long since) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<long[]> list = power.get(deviceId);
        if (list == null || list.isEmpty()) {
            return rows;
        }
        long now = System.currentTimeMillis() / 1000;
        long[] last = list.get(list.size() - 1);
        long changed = last[1] > 0 ? now : last[0];
        String[] period = table.equals("energyUploadDay") ? new String[]{"day", "yyyy-MM-dd", "7", "86400"}
                : table.equals("energyUploadWeek") ? new String[]{"week", "yyyy_ww", "4", "604800"}
                : new String[]{"month", "yyyy-MM", "3", "2592000"};
        SimpleDateFormat format = new SimpleDateFormat(period[1]);
        Map<String, double[]> periods = new LinkedHashMap<String, double[]>();
        for (long hour = list.get(0)[0] / 3600 * 3600; hour < now; hour += 3600) {
            double[] used = used(deviceId, hour, Math.min(hour + 3600, now));
            String key = format.format(new Date(hour * 1000));
            double[] sum = periods.containsKey(key) ? periods.get(key) : new double[2];
            sum[0] += used[0];
            sum[1] += used[1];
            periods.put(key, sum);
        }
        for (int i = Integer.parseInt(period[2]) - 1; i >= 0; i--) {
            String key = format.format(new Date((now - i * Long.parseLong(period[3])) * 1000));
            double[] sum = periods.containsKey(key) ? periods.get(key) : new double[2];
            JsonObject row = home.hubRow(table);
            row.addProperty(table + "Id", Home.md5(deviceId + "/" + table + "/" + key));
            row.addProperty("deviceId", deviceId);
            row.addProperty("energy", String.format(Locale.ROOT, "%.2f", sum[0] / 3600 / 1000));
            row.addProperty("workingTime", Math.round(sum[1] / 60));
            row.addProperty(period[0], key);
            row.addProperty("updateTimeSec", changed);
            row.addProperty("updateTime", Home.date(changed));
            row.addProperty("createTime", Home.date(changed));
            row.addProperty("delFlag", 0);
            rows.add(row);
        }
        return changed > since ? rows : new ArrayList<JsonObject>();
    }

    // ---- detectors ----

    /**
     * A detector measures: the reading is kept and returned as its report (cmd 143), its
     * alarmStatus the detector's alarm level when the value passes that level's threshold. Null when
     * the device is no detector.
     */
    JsonObject measure(String deviceId, int co, int hcho, int temperature, int humidity) {
        List<long[]> list = readings.get(deviceId);
        if (list == null) {
            return null;
        }
        list.add(new long[]{System.currentTimeMillis() / 1000, co, hcho, temperature, humidity, list.get(list.size() - 1)[5]});
        readingStamps.put(deviceId, home.stamp());
        JsonObject report = last(deviceId);
        report.remove("sensorDataLastId");
        return report;
    }

    private int alarmStatus(String deviceId, long[] reading) {
        int level = home.alarmLevels.containsKey(deviceId) ? home.alarmLevels.get(deviceId) : 1;
        return reading[1] >= CO_ALARM[level - 1] && reading[1] > 0 || reading[2] >= HCHO_ALARM[level - 1] && reading[2] > 0 ? level : 0;
    }

    /**
     * The detector takes its light's brightness (field brightness), its alarm's sound (muteStatus,
     * as the app's pages read it: 1 sounds, 0 silent) or the clearing of its alarm (deviceStatus);
     * returns its events with the new value.
     */
    JsonObject setEvent(String deviceId, String field, int value) {
        JsonObject event = event(deviceId);
        event.addProperty(field, value);
        eventTimes.put(deviceId, home.stamp());
        return event;
    }

    /** The detector's events (cmd 144 and the sensorEvent table), made when first asked (its alarm sounding). */
    private JsonObject event(String deviceId) {
        JsonObject event = events.get(deviceId);
        if (event == null) {
            event = new JsonObject();
            for (String field : new String[]{"powerStatus", "deviceStatus", "muteStatus", "voiceStatus", "brightness"}) {
                event.addProperty(field, field.equals("muteStatus") ? 1 : 0);
            }
            events.put(deviceId, event);
        }
        event.addProperty("alarmLevel", home.alarmLevels.containsKey(deviceId) ? home.alarmLevels.get(deviceId) : 1);
        return event;
    }

    /** A new row of the detector's tables, under the detector's own uid (the app keeps them by uid). */
    private JsonObject detectorRow(String deviceId) {
        return home.row(Home.text(home.get("device", deviceId), "uid"));
    }

    /** The detector's latest reading as a sensorDataLast row (and report). */
    private JsonObject last(String deviceId) {
        List<long[]> list = readings.get(deviceId);
        long[] r = list.get(list.size() - 1);
        JsonObject row = detectorRow(deviceId);
        row.addProperty("sensorDataLastId", Home.md5(deviceId + "/last"));
        row.addProperty("deviceId", deviceId);
        row.addProperty("timestamp", r[0]);
        row.addProperty("batteryValue", r[5]);
        row.addProperty("coConcentration", r[1]);
        row.addProperty("hchoConcentration", r[2]);
        row.addProperty("temperature", r[3]);
        row.addProperty("humidity", r[4]);
        row.addProperty("alarmStatus", alarmStatus(deviceId, r));
        return row;
    }

    /**
     * The rows of a detector's table for the user, those changed after since: its latest reading,
     * its events, or its averages, maxima and minima of each of the last 7 days, 4 weeks and 3
     * months.
     */
    List<JsonObject> rows(String table, String deviceId, String userId, long since) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<long[]> list = readings.get(deviceId);
        if (list == null) {
            return rows;
        }
        long measured = list.get(list.size() - 1)[0];
        long changed = Math.max(measured, readingStamps.containsKey(deviceId) ? readingStamps.get(deviceId) : 0);
        if (table.equals("sensorDataLast")) {
            rows.add(last(deviceId));
        } else if (table.equals("sensorEvent")) {
            JsonObject row = event(deviceId).deepCopy();
            row.addProperty("sensorEventId", Home.md5(deviceId + "/event"));
            row.add("uid", home.get("device", deviceId).get("uid"));
            row.addProperty("deviceId", deviceId);
            rows.add(row);
            changed = Math.max(changed, eventTimes.containsKey(deviceId) ? eventTimes.get(deviceId) : 0);
        } else {
            String[] period = table.equals("sensorDataDay") ? new String[]{"day", "yyyy-MM-dd", "7", "86400"}
                    : table.equals("sensorDataWeek") ? new String[]{"week", "yyyy_ww", "4", "604800"}
                    : new String[]{"month", "yyyy-MM", "3", "2592000"};
            SimpleDateFormat format = new SimpleDateFormat(period[1]);
            for (int i = Integer.parseInt(period[2]) - 1; i >= 0; i--) {
                String key = format.format(new Date((measured - i * Long.parseLong(period[3])) * 1000));
                JsonObject row = average(table, deviceId, key, format, list);
                if (row != null) {
                    row.addProperty(table + "Id", Home.md5(deviceId + "/" + table + "/" + key));
                    row.addProperty("userId", userId);
                    row.addProperty(period[0], key);
                    rows.add(row);
                }
            }
        }
        for (JsonObject row : rows) {
            row.addProperty("updateTimeSec", changed);
            row.addProperty("updateTime", Home.date(changed));
            row.addProperty("createTime", Home.date(changed));
            row.addProperty("delFlag", 0);
        }
        return changed > since ? rows : new ArrayList<JsonObject>();
    }

    /** The average, maximum and minimum of each reading in the period named key, or null. */
    private JsonObject average(String table, String deviceId, String key, SimpleDateFormat format, List<long[]> list) {
        double[] sum = new double[FIELDS.length];
        long[] max = new long[FIELDS.length];
        long[] min = new long[FIELDS.length];
        int n = 0;
        for (long[] r : list) {
            if (!key.equals(format.format(new Date(r[0] * 1000)))) {
                continue;
            }
            for (int f = 0; f < FIELDS.length; f++) {
                sum[f] += r[f + 1];
                max[f] = n == 0 ? r[f + 1] : Math.max(max[f], r[f + 1]);
                min[f] = n == 0 ? r[f + 1] : Math.min(min[f], r[f + 1]);
            }
            n++;
        }
        if (n == 0) {
            return null;
        }
        JsonObject row = detectorRow(deviceId);
        row.addProperty("deviceId", deviceId);
        for (int f = 0; f < FIELDS.length; f++) {
            row.addProperty("avg" + FIELDS[f], Math.round(sum[f] / n * 10) / 10.0);
            row.addProperty("max" + FIELDS[f], max[f]);
            row.addProperty("min" + FIELDS[f], min[f]);
        }
        return row;
    }

    /**
     * A detector's hourly values of the last 24 hours (cmd 163) of the data type (1 CO, 2 formalin,
     * 3 temperature, 4 humidity), oldest first; an hour without readings has no values.
     */
    List<JsonObject> hourly(String deviceId, int dataType) {
        List<JsonObject> hours = new ArrayList<JsonObject>();
        List<long[]> list = readings.get(deviceId);
        long now = System.currentTimeMillis() / 1000;
        int field = dataType >= 1 && dataType <= 4 ? dataType : 2;
        for (int i = 23; i >= 0; i--) {
            long from = (now / 3600 - i) * 3600;
            JsonObject hour = new JsonObject();
            hour.addProperty("time", Home.date(from));
            double sum = 0;
            long max = Long.MIN_VALUE;
            long min = Long.MAX_VALUE;
            int n = 0;
            for (int j = 0; list != null && j < list.size(); j++) {
                long[] r = list.get(j);
                if (r[0] >= from && r[0] < from + 3600) {
                    sum += r[field];
                    max = Math.max(max, r[field]);
                    min = Math.min(min, r[field]);
                    n++;
                }
            }
            if (n > 0) {
                hour.addProperty("average", Math.round(sum / n * 10) / 10.0);
                hour.addProperty("max", max);
                hour.addProperty("min", min);
            }
            hours.add(hour);
        }
        return hours;
    }
}
