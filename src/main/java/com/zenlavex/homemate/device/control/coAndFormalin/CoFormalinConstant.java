package com.zenlavex.homemate.device.control.coAndFormalin;

/**
 * Names the CO and formaldehyde detector screens (their log tag).
 */
public final class CoFormalinConstant {
    private CoFormalinConstant() {
    }
}
