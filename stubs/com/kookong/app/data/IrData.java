// Stand-in for com.kookong.app.data.IrData of the Kookong IR code library (no Maven registry serves
// it): one remote's IR code set, written from its callers. The app caches it with Java
// serialization, so it and its keys are Serializable.
package com.kookong.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IrData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Type of a remote whose keys each send a fixed code. */
    public static final int TYPE_KEYS = 1;
    /** Type of an air conditioner whose code carries its whole state (see KKACManagerV2). */
    public static final int TYPE_AC_STATE = 2;

    /** Remote id in the code library. */
    public int rid;
    /** {@link #TYPE_KEYS} or {@link #TYPE_AC_STATE}. */
    public int type;
    /** Carrier frequency in Hz. */
    public int fre;
    /** Parameters of a state air conditioner (modes, temperatures, speeds, swing, address). */
    public HashMap<Integer, String> exts = new HashMap<Integer, String>();
    /** The keys of a key remote; empty for a state air conditioner. */
    public List<IrKey> keys = new ArrayList<IrKey>();

    public static class IrKey implements Serializable {
        private static final long serialVersionUID = 1L;

        /** Function id of the key. */
        public int fid;
        /** Name of the key's function, to label it with. */
        public String fname;
        /** Pulse lengths in microseconds, mark first, separated by commas. */
        public String pulse;

        @Override
        public String toString() {
            return "IrKey{fid=" + fid + "}";
        }
    }

    @Override
    public String toString() {
        return "IrData{rid=" + rid + ", type=" + type + ", fre=" + fre + ", keys=" + keys.size() + "}";
    }
}
