package com.zenlavex.homemate.device.HopeMusic.listener;

import com.zenlavex.homemate.device.HopeMusic.Bean.Song;

/**
 * Sends a command (a HopeCommandType) to the speaker with the values it needs from the song;
 * showLoading shows the progress until the speaker answers.
 */
public interface OnCmdSendListener {
    void sendCmd(String cmdType, boolean showLoading, Song song);
}
