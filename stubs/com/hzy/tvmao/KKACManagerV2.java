// Stand-in for com.hzy.tvmao.KKACManagerV2 of the Kookong IR code library (no Maven registry serves
// it), written from its callers: the state of an air conditioner whose IR code carries its whole
// state (power, mode, temperature, wind speed, up-down flap), the changes its keys make, and the
// code of the current state.
package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.IrData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Power state 0 is on and 1 is off. Modes: 0 cool, 1 heat, 2 auto, 3 fan, 4 dry. Wind speed 0 is
 * automatic, 1 to 3 are low to high. Up-down direction 0 swings, 1 stays fixed. What a unit can do
 * comes from its code set's {@link IrData#exts}; without one, a unit that can do everything.
 */
public class KKACManagerV2 {

    private static final int POWER_ON = 0;
    private static final int POWER_OFF = 1;
    private static final int UD_SWING = 0;
    private static final int UD_FIX = 1;
    private static final int DEFAULT_TEMP = 26;

    private int address;
    private List<Integer> modes;
    private int minTemp;
    private int maxTemp;
    private List<Integer> speeds;
    private ACStateV2.UDWindDirectType udType;
    private List<Integer> noTempModes;
    private List<Integer> fixedSpeedModes;

    private int power;
    private int mode;
    private int temp;
    private int speed;
    private int udDirect;

    public KKACManagerV2() {
        initIRData(0, null, null);
    }

    /**
     * Loads what the unit of remote {@code rid} can do and resets the state to off, in its first
     * mode, at 26 degrees (or the nearest it allows), automatic wind. {@code keys} is not needed:
     * a state code is computed, not taken from keys.
     */
    public void initIRData(int rid, HashMap<Integer, String> exts, List<IrData.IrKey> keys) {
        HashMap<Integer, String> e = exts != null ? exts : new HashMap<Integer, String>();
        address = parseInt(e.get(KKCodeLibrary.EXT_ADDRESS), rid & 0xFF);
        modes = listOr(e.get(KKCodeLibrary.EXT_MODES), Arrays.asList(0, 1, 2, 3, 4));
        List<Integer> range = listOr(e.get(KKCodeLibrary.EXT_TEMP_RANGE), Arrays.asList(16, 30));
        minTemp = range.get(0);
        maxTemp = range.size() > 1 ? range.get(1) : range.get(0);
        speeds = listOr(e.get(KKCodeLibrary.EXT_SPEEDS), Arrays.asList(0, 1, 2, 3));
        udType = udTypeOf(e.get(KKCodeLibrary.EXT_UD_DIRECT));
        noTempModes = e.containsKey(KKCodeLibrary.EXT_NO_TEMP_MODES)
                ? KKCodeLibrary.parseInts(e.get(KKCodeLibrary.EXT_NO_TEMP_MODES)) : Arrays.asList(2, 3);
        fixedSpeedModes = e.containsKey(KKCodeLibrary.EXT_FIXED_SPEED_MODES)
                ? KKCodeLibrary.parseInts(e.get(KKCodeLibrary.EXT_FIXED_SPEED_MODES)) : Arrays.asList(4);

        power = POWER_OFF;
        mode = modes.get(0);
        temp = clamp(DEFAULT_TEMP);
        speed = speeds.get(0);
        udDirect = udType == ACStateV2.UDWindDirectType.UDDIRECT_FULL
                || udType == ACStateV2.UDWindDirectType.UDDIRECT_ONLY_SWING ? UD_SWING : UD_FIX;
    }

    /**
     * Restores a state saved by {@link #getACStateV2InString()}. An empty or unreadable text keeps
     * the current state; values the unit can't take are skipped.
     */
    public void setACStateV2FromString(String state) {
        if (state == null || state.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(state);
            int p = json.optInt("power", power);
            if (p == POWER_ON || p == POWER_OFF) {
                power = p;
            }
            int m = json.optInt("mode", mode);
            if (modes.contains(m)) {
                mode = m;
            }
            temp = clamp(json.optInt("temp", temp));
            int s = json.optInt("speed", speed);
            if (speeds.contains(s)) {
                speed = s;
            }
            int ud = json.optInt("ud", udDirect);
            if (udType == ACStateV2.UDWindDirectType.UDDIRECT_FULL && (ud == UD_SWING || ud == UD_FIX)) {
                udDirect = ud;
            }
        } catch (JSONException e) {
            // an unreadable state keeps the current one
        }
    }

    public String getACStateV2InString() {
        JSONObject json = new JSONObject();
        try {
            json.put("power", power);
            json.put("mode", mode);
            json.put("temp", temp);
            json.put("speed", speed);
            json.put("ud", udDirect);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public int getPowerState() {
        return power;
    }

    public void changePowerState() {
        power = power == POWER_ON ? POWER_OFF : POWER_ON;
    }

    public int getCurModelType() {
        return mode;
    }

    /** Goes to the unit's next mode, after its last mode back to its first. */
    public void changeACModel() {
        int index = modes.indexOf(mode);
        mode = modes.get((index + 1) % modes.size());
    }

    /** False in modes that run without a set temperature (auto and fan, on most units). */
    public boolean isTempCanControl() {
        return !noTempModes.contains(mode);
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getCurTemp() {
        return temp;
    }

    /** Sets the temperature, kept within the unit's range; ignored where the mode sets none. */
    public void setTargetTemp(int targetTemp) {
        if (isTempCanControl()) {
            temp = clamp(targetTemp);
        }
    }

    /** False when the unit has one speed, or in modes that run at automatic speed (dry). */
    public boolean isWindSpeedCanControl() {
        return speeds.size() > 1 && !fixedSpeedModes.contains(mode);
    }

    public int getCurWindSpeed() {
        return fixedSpeedModes.contains(mode) ? 0 : speed;
    }

    /** Goes to the next speed the unit has, after the highest back to the first. */
    public void changeWindSpeed() {
        if (!isWindSpeedCanControl()) {
            return;
        }
        int index = speeds.indexOf(speed);
        speed = speeds.get((index + 1) % speeds.size());
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        return udType;
    }

    public int getCurUDDirect() {
        return udDirect;
    }

    /** The swing key switches a unit that can do both between swinging and fixed. */
    public void changeUDWindDirect(ACStateV2.UDWindDirectKey key) {
        if (key == ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING
                && udType == ACStateV2.UDWindDirectType.UDDIRECT_FULL) {
            udDirect = udDirect == UD_SWING ? UD_FIX : UD_SWING;
        }
    }

    /**
     * The IR pulses (us, mark first) of the whole current state: address, inverted address, then
     * power, mode, flap and speed in one byte, the temperature above 16 in the next, and the sum of
     * address and both bytes.
     */
    public int[] getACIRPattern() {
        int state = (power == POWER_ON ? 1 : 0)
                | (mode & 0x07) << 1
                | (udDirect == UD_SWING ? 1 : 0) << 4
                | (getCurWindSpeed() & 0x03) << 5;
        int tempCode = isTempCanControl() ? (temp - 16) & 0xFF : 0;
        int checksum = (address + state + tempCode) & 0xFF;
        return KKCodeLibrary.encode(address, new int[]{state, tempCode, checksum});
    }

    private int clamp(int t) {
        return Math.max(minTemp, Math.min(maxTemp, t));
    }

    private static List<Integer> listOr(String text, List<Integer> fallback) {
        List<Integer> values = KKCodeLibrary.parseInts(text);
        return values.isEmpty() ? fallback : values;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static ACStateV2.UDWindDirectType udTypeOf(String text) {
        if ("none".equals(text)) {
            return ACStateV2.UDWindDirectType.UDDIRECT_NONE;
        } else if ("swing".equals(text)) {
            return ACStateV2.UDWindDirectType.UDDIRECT_ONLY_SWING;
        } else if ("fix".equals(text)) {
            return ACStateV2.UDWindDirectType.UDDIRECT_ONLY_FIX;
        }
        return ACStateV2.UDWindDirectType.UDDIRECT_FULL;
    }
}
