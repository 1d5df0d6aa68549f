// Part of the stand-in for the Kookong IR code library (com.hzy.tvmao, no Maven registry serves it):
// the small IR code set that the stand-in ships as data, and the pulse encoding of its codes.
package com.hzy.tvmao;

import com.hzy.tvmao.model.db.bean.ChannelInfo;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.IrData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The code set: brands, remotes and TV channels, kept as one JSON text. Device types are the
 * library's own: 1 set-top box, 2 TV, 3 network box, 4 DVD, 5 air conditioner, 6 projector,
 * 7 amplifier/speaker, 8 fan.
 * <p>
 * A key remote ("ir":1) lists its keys by function id (named in "fnames"); key n (counted from 0)
 * sends command byte n + 1 to the remote's address. A state air conditioner ("ir":2) lists what
 * it can do, in the {@code EXT_*} entries of {@link IrData#exts}; its code is computed from the
 * state by {@link KKACManagerV2}. Both are sent as address, inverted address, then the data bytes,
 * least significant bit first: a 9000/4500 us header, 560 us marks, 560 us (0) or 1690 us (1)
 * spaces and a closing 560 us mark.
 */
final class KKCodeLibrary {

    static final int EXT_MODES = 1;
    static final int EXT_TEMP_RANGE = 2;
    static final int EXT_SPEEDS = 3;
    static final int EXT_UD_DIRECT = 4;
    static final int EXT_NO_TEMP_MODES = 5;
    static final int EXT_FIXED_SPEED_MODES = 6;
    static final int EXT_ADDRESS = 7;

    private static final String DATA = "{"
            + "\"brands\":["
            + "{\"id\":1,\"types\":[5],\"cname\":\"格力\",\"ename\":\"Gree\",\"initial\":\"G\"},"
            + "{\"id\":2,\"types\":[5,8],\"cname\":\"美的\",\"ename\":\"Midea\",\"initial\":\"M\"},"
            + "{\"id\":3,\"types\":[5,2],\"cname\":\"海尔\",\"ename\":\"Haier\",\"initial\":\"H\"},"
            + "{\"id\":4,\"types\":[2,4,7],\"cname\":\"索尼\",\"ename\":\"Sony\",\"initial\":\"S\"},"
            + "{\"id\":5,\"types\":[2],\"cname\":\"三星\",\"ename\":\"Samsung\",\"initial\":\"S\"},"
            + "{\"id\":6,\"types\":[3],\"cname\":\"小米\",\"ename\":\"Xiaomi\",\"initial\":\"X\"},"
            + "{\"id\":7,\"types\":[8],\"cname\":\"艾美特\",\"ename\":\"Airmate\",\"initial\":\"A\"},"
            + "{\"id\":8,\"types\":[1],\"cname\":\"华数\",\"ename\":\"Wasu\",\"initial\":\"H\"},"
            + "{\"id\":9,\"types\":[6],\"cname\":\"爱普生\",\"ename\":\"Epson\",\"initial\":\"A\"},"
            + "{\"id\":10,\"types\":[7],\"cname\":\"雅马哈\",\"ename\":\"Yamaha\",\"initial\":\"Y\"},"
            + "{\"id\":11,\"types\":[1,2,3,4,5,6,7,8],\"cname\":\"其他\",\"ename\":\"Other\",\"initial\":\"#\"}"
            + "],"
            + "\"remotes\":["
            // air conditioners with a state code
            + "{\"rid\":1001,\"type\":5,\"brand\":1,\"countries\":[],\"ir\":2,\"fre\":38000,\"addr\":16,"
            + "\"modes\":\"0,1,2,3,4\",\"temp\":\"16,30\",\"speeds\":\"0,1,2,3\",\"ud\":\"full\","
            + "\"noTempModes\":\"2,3\",\"fixedSpeedModes\":\"4\"},"
            + "{\"rid\":1002,\"type\":5,\"brand\":2,\"countries\":[],\"ir\":2,\"fre\":38000,\"addr\":17,"
            + "\"modes\":\"0,1,4,3\",\"temp\":\"17,30\",\"speeds\":\"0,1,2,3\",\"ud\":\"swing\","
            + "\"noTempModes\":\"3\",\"fixedSpeedModes\":\"\"},"
            + "{\"rid\":1004,\"type\":5,\"brand\":11,\"countries\":[],\"ir\":2,\"fre\":38000,\"addr\":19,"
            + "\"modes\":\"0,3\",\"temp\":\"18,28\",\"speeds\":\"0\",\"ud\":\"none\","
            + "\"noTempModes\":\"3\",\"fixedSpeedModes\":\"\"},"
            // an air conditioner whose keys send fixed codes
            + "{\"rid\":1003,\"type\":5,\"brand\":3,\"countries\":[\"CN\"],\"ir\":1,\"fre\":38000,\"addr\":18,"
            + "\"keys\":[1,2,3,4,5,6]},"
            // TVs
            + "{\"rid\":2001,\"type\":2,\"brand\":4,\"countries\":[],\"ir\":1,\"fre\":40000,\"addr\":32,"
            + "\"keys\":[1,111,45,116,136,50,51,106,42,46,47,48,49,56,61,66,71,76,81,86,91,96,101]},"
            + "{\"rid\":2002,\"type\":2,\"brand\":5,\"countries\":[\"CN\",\"US\"],\"ir\":1,\"fre\":38000,\"addr\":33,"
            + "\"keys\":[1,111,45,116,136,50,51,106,42,46,47,48,49,56,61,66,71,76,81,86,91,96,101,10195]},"
            + "{\"rid\":2003,\"type\":2,\"brand\":3,\"countries\":[\"CN\"],\"ir\":1,\"fre\":38000,\"addr\":34,"
            + "\"keys\":[1,45,116,50,51,42,46,47,48,49]},"
            // network box
            + "{\"rid\":3001,\"type\":3,\"brand\":6,\"countries\":[\"CN\"],\"ir\":1,\"fre\":38000,\"addr\":48,"
            + "\"keys\":[1,45,116,136,50,51,42,46,47,48,49]},"
            // set-top box of a service provider (sp) in an area (0: every area)
            + "{\"rid\":4001,\"type\":1,\"brand\":8,\"sp\":1,\"area\":0,\"countries\":[\"CN\"],\"ir\":1,\"fre\":38000,\"addr\":64,"
            + "\"keys\":[1,42,45,2267,116,106,50,51,46,47,48,49,43,44,56,61,66,71,76,81,86,91,96,101,10195]},"
            + "{\"rid\":4002,\"type\":1,\"brand\":8,\"sp\":1,\"area\":330100,\"countries\":[\"CN\"],\"ir\":1,\"fre\":38000,\"addr\":65,"
            + "\"keys\":[1,42,45,116,106,50,51,46,47,48,49,56,61,66,71,76,81,86,91,96,101]},"
            // DVD
            + "{\"rid\":5001,\"type\":4,\"brand\":4,\"countries\":[],\"ir\":1,\"fre\":38000,\"addr\":80,"
            + "\"keys\":[1,45,116,42,46,47,48,49]},"
            // projector
            + "{\"rid\":6001,\"type\":6,\"brand\":9,\"countries\":[],\"ir\":1,\"fre\":38000,\"addr\":96,"
            + "\"keys\":[1,45,116,50,51,2807,2812,42,46,47,48,49]},"
            // amplifier / speaker
            + "{\"rid\":7001,\"type\":7,\"brand\":10,\"countries\":[],\"ir\":1,\"fre\":38000,\"addr\":112,"
            + "\"keys\":[1,45,106,161,146,166,141,151,201,206,50,51,42,46,47,48,49]},"
            // fans
            + "{\"rid\":8001,\"type\":8,\"brand\":7,\"countries\":[],\"ir\":1,\"fre\":38000,\"addr\":128,"
            + "\"keys\":[1,9367,9362,9372]},"
            + "{\"rid\":8002,\"type\":8,\"brand\":2,\"countries\":[\"CN\"],\"ir\":1,\"fre\":38000,\"addr\":129,"
            + "\"keys\":[1,9367,9362]}"
            + "],"
            + "\"channels\":["
            + "{\"id\":1,\"country\":\"CN\",\"hd\":0,\"name\":\"CCTV-1\",\"num\":\"1\"},"
            + "{\"id\":1,\"country\":\"CN\",\"hd\":1,\"name\":\"CCTV-1 HD\",\"num\":\"101\"},"
            + "{\"id\":2,\"country\":\"CN\",\"hd\":0,\"name\":\"CCTV-2\",\"num\":\"2\"},"
            + "{\"id\":5,\"country\":\"CN\",\"hd\":0,\"name\":\"CCTV-5\",\"num\":\"5\"},"
            + "{\"id\":13,\"country\":\"CN\",\"hd\":0,\"name\":\"CCTV-13\",\"num\":\"13\"},"
            + "{\"id\":31,\"country\":\"US\",\"hd\":1,\"name\":\"News 31\",\"num\":\"31\"}"
            + "],"
            // the names of the keys' functions, by function id
            + "\"fnames\":{\"1\":\"Power\",\"2\":\"Mode\",\"3\":\"Temp +\",\"4\":\"Temp -\",\"5\":\"Speed\",\"6\":\"Swing\","
            + "\"42\":\"OK\",\"43\":\"Channel +\",\"44\":\"Channel -\",\"45\":\"Mute\",\"46\":\"Up\",\"47\":\"Down\","
            + "\"48\":\"Left\",\"49\":\"Right\",\"50\":\"Volume +\",\"51\":\"Volume -\",\"56\":\"1\",\"61\":\"2\","
            + "\"66\":\"3\",\"71\":\"4\",\"76\":\"5\",\"81\":\"6\",\"86\":\"7\",\"91\":\"8\",\"96\":\"9\",\"101\":\"0\","
            + "\"106\":\"Back\",\"111\":\"Input\",\"116\":\"Menu\",\"136\":\"Home\",\"141\":\"Play\",\"146\":\"Pause\","
            + "\"151\":\"Stop\",\"161\":\"Previous\",\"166\":\"Next\",\"201\":\"Bass\",\"206\":\"Treble\",\"2267\":\"Guide\","
            + "\"2807\":\"Zoom +\",\"2812\":\"Zoom -\",\"9362\":\"Direction\",\"9367\":\"Speed\",\"9372\":\"Wind\","
            + "\"10195\":\"-/--\"}"
            + "}";

    private static JSONObject sData;

    private KKCodeLibrary() {
    }

    private static synchronized JSONObject data() throws JSONException {
        if (sData == null) {
            sData = new JSONObject(DATA);
        }
        return sData;
    }

    /** The code set of one remote id, or null when the id is not in the library. */
    static IrData findIrData(int rid) throws JSONException {
        JSONArray remotes = data().getJSONArray("remotes");
        for (int i = 0; i < remotes.length(); i++) {
            JSONObject remote = remotes.getJSONObject(i);
            if (remote.getInt("rid") == rid) {
                return toIrData(remote);
            }
        }
        return null;
    }

    /**
     * Remote ids of a device type and brand. A country code limits the list to remotes sold there
     * (remotes that name no country are sold everywhere); an empty or null code limits nothing.
     */
    static ArrayList<Integer> findRemoteIds(int deviceType, int brandId, String countryCode) throws JSONException {
        ArrayList<Integer> rids = new ArrayList<Integer>();
        JSONArray remotes = data().getJSONArray("remotes");
        for (int i = 0; i < remotes.length(); i++) {
            JSONObject remote = remotes.getJSONObject(i);
            if (remote.getInt("type") == deviceType && remote.getInt("brand") == brandId
                    && soldIn(remote, countryCode)) {
                rids.add(remote.getInt("rid"));
            }
        }
        return rids;
    }

    /**
     * Set-top box remote ids of a service provider in an area. A brand id of 0 or less matches any
     * brand; remotes of area 0 serve every area.
     */
    static ArrayList<Integer> findStbRemoteIds(int deviceType, int brandId, int spId, int areaId) throws JSONException {
        ArrayList<Integer> rids = new ArrayList<Integer>();
        JSONArray remotes = data().getJSONArray("remotes");
        for (int i = 0; i < remotes.length(); i++) {
            JSONObject remote = remotes.getJSONObject(i);
            if (remote.getInt("type") != deviceType || remote.optInt("sp", -1) != spId) {
                continue;
            }
            if (brandId > 0 && remote.getInt("brand") != brandId) {
                continue;
            }
            int area = remote.optInt("area", 0);
            if (area == 0 || area == areaId) {
                rids.add(remote.getInt("rid"));
            }
        }
        return rids;
    }

    static BrandList findBrands(int deviceType) throws JSONException {
        BrandList brandList = new BrandList();
        JSONArray brands = data().getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            JSONArray types = brand.getJSONArray("types");
            for (int j = 0; j < types.length(); j++) {
                if (types.getInt(j) == deviceType) {
                    BrandList.Brand b = new BrandList.Brand();
                    b.brandId = brand.getInt("id");
                    b.cname = brand.getString("cname");
                    b.ename = brand.getString("ename");
                    b.initial = brand.getString("initial");
                    brandList.brandList.add(b);
                    break;
                }
            }
        }
        return brandList;
    }

    static ChannelInfo findChannel(int channelId, String countryId, int isHd) throws JSONException {
        JSONArray channels = data().getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (channel.getInt("id") == channelId && channel.getString("country").equalsIgnoreCase(String.valueOf(countryId))
                    && channel.getInt("hd") == isHd) {
                ChannelInfo info = new ChannelInfo();
                info.channelId = channelId;
                info.countryId = channel.getString("country");
                info.isHd = (short) isHd;
                info.name = channel.getString("name");
                info.logo = "";
                info.llogo = "";
                info.pulse = channel.getString("num");
                return info;
            }
        }
        return null;
    }

    private static boolean soldIn(JSONObject remote, String countryCode) throws JSONException {
        JSONArray countries = remote.getJSONArray("countries");
        if (countryCode == null || countryCode.length() == 0 || countries.length() == 0) {
            return true;
        }
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getString(i).equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }

    private static IrData toIrData(JSONObject remote) throws JSONException {
        IrData irData = new IrData();
        irData.rid = remote.getInt("rid");
        irData.type = remote.getInt("ir");
        irData.fre = remote.getInt("fre");
        int address = remote.getInt("addr");
        irData.exts.put(EXT_ADDRESS, String.valueOf(address));
        if (irData.type == IrData.TYPE_AC_STATE) {
            irData.exts.put(EXT_MODES, remote.getString("modes"));
            irData.exts.put(EXT_TEMP_RANGE, remote.getString("temp"));
            irData.exts.put(EXT_SPEEDS, remote.getString("speeds"));
            irData.exts.put(EXT_UD_DIRECT, remote.getString("ud"));
            irData.exts.put(EXT_NO_TEMP_MODES, remote.getString("noTempModes"));
            irData.exts.put(EXT_FIXED_SPEED_MODES, remote.getString("fixedSpeedModes"));
        } else {
            JSONArray keys = remote.getJSONArray("keys");
            for (int i = 0; i < keys.length(); i++) {
                IrData.IrKey key = new IrData.IrKey();
                key.fid = keys.getInt(i);
                key.fname = data().getJSONObject("fnames").getString(String.valueOf(key.fid));
                key.pulse = join(encode(address, new int[]{i + 1, ~(i + 1) & 0xFF}));
                irData.keys.add(key);
            }
        }
        return irData;
    }

    /** Pulse lengths (us) of address, inverted address and the data bytes. */
    static int[] encode(int address, int[] dataBytes) {
        int[] bytes = new int[dataBytes.length + 2];
        bytes[0] = address & 0xFF;
        bytes[1] = ~address & 0xFF;
        System.arraycopy(dataBytes, 0, bytes, 2, dataBytes.length);
        int[] pulses = new int[2 + bytes.length * 16 + 1];
        int n = 0;
        pulses[n++] = 9000;
        pulses[n++] = 4500;
        for (int b : bytes) {
            for (int bit = 0; bit < 8; bit++) {
                pulses[n++] = 560;
                pulses[n++] = ((b >> bit) & 1) == 1 ? 1690 : 560;
            }
        }
        pulses[n] = 560;
        return pulses;
    }

    static String join(int[] pulses) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pulses.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(pulses[i]);
        }
        return sb.toString();
    }

    /** Parses "1,2,3" (blank parts skipped); an empty or null text gives an empty list. */
    static List<Integer> parseInts(String text) {
        List<Integer> values = new ArrayList<Integer>();
        if (text == null) {
            return values;
        }
        for (String part : Arrays.asList(text.split(","))) {
            String p = part.trim();
            if (p.length() > 0) {
                values.add(Integer.parseInt(p));
            }
        }
        return values;
    }
}
