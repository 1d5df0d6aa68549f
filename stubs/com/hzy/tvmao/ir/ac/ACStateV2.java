// Stand-in for com.hzy.tvmao.ir.ac.ACStateV2 of the Kookong IR code library (no Maven registry
// serves it): the up-down wind direction kinds of an air conditioner state, written from its
// callers. The state itself is kept by com.hzy.tvmao.KKACManagerV2.
package com.hzy.tvmao.ir.ac;

public class ACStateV2 {

    /** What the air conditioner can do with its up-down flap. */
    public enum UDWindDirectType {
        /** No flap control. */
        UDDIRECT_NONE,
        /** The flap always swings. */
        UDDIRECT_ONLY_SWING,
        /** The flap always stays fixed. */
        UDDIRECT_ONLY_FIX,
        /** The flap swings or stays fixed, switched by the swing key. */
        UDDIRECT_FULL
    }

    /** Keys that change the up-down flap. */
    public enum UDWindDirectKey {
        /** Switches between swinging and fixed. */
        UDDIRECT_KEY_SWING
    }
}
