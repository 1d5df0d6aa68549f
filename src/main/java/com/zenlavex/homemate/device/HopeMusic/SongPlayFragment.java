/*
 * Shows the speaker's play state and turns taps and slider releases into commands for the host
 * activity. The activity pushes state in through setDevicePlayState, possibly before the views
 * exist; the state is kept and drawn when onCreateView runs. Each button and slider builds a Song
 * holding the state's device id plus the value the command needs, and passes it to sendCmd without
 * a progress dialog.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.HopeMusic.Bean.Song;
import com.zenlavex.homemate.device.HopeMusic.listener.OnCmdSendListener;
import com.zenlavex.homemate.device.HopeMusic.widget.SelectEffectPopupWindow;

import cn.alrevan.smarthomelib.app.enity.DevicePlayState;
import cn.alrevan.smarthomelib.app.type.HopeCommandType;

/**
 * What the speaker plays (its play state) and its controls: previous, play/pause, next, the
 * position in the song, the volume and the sound effect. Commands go to the activity, which must
 * be an OnCmdSendListener.
 */
public class SongPlayFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Play state "2" is playing (as in DevicePlayState's sample, a song part-way through); "1" is
     * paused.
     */
    private static final String STATE_PLAYING = "2";
    /**
     * Stays null if the activity does not implement the interface; send then does nothing.
     */
    private OnCmdSendListener onCmdSendListener;
    /**
     * The last state received, or null until the first query answers. It decides play versus pause
     * and supplies the device id of each command.
     */
    private DevicePlayState devicePlayState;
    private TextView tvSongTitle, tvSongArtist, btnSongPlay;
    private SeekBar sbSongProgress, sbSongVolume;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCmdSendListener) {
            onCmdSendListener = (OnCmdSendListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_play, container, false);
        tvSongTitle = (TextView) view.findViewById(R.id.tvSongTitle);
        tvSongArtist = (TextView) view.findViewById(R.id.tvSongArtist);
        btnSongPlay = (TextView) view.findViewById(R.id.btnSongPlay);
        sbSongProgress = (SeekBar) view.findViewById(R.id.sbSongProgress);
        sbSongVolume = (SeekBar) view.findViewById(R.id.sbSongVolume);
        view.findViewById(R.id.btnSongPrev).setOnClickListener(this);
        view.findViewById(R.id.btnSongNext).setOnClickListener(this);
        view.findViewById(R.id.btnSongEffect).setOnClickListener(this);
        btnSongPlay.setOnClickListener(this);
        sbSongProgress.setOnSeekBarChangeListener(this);
        sbSongVolume.setOnSeekBarChangeListener(this);
        // Draws a state that arrived before the views were made.
        showPlayState();
        return view;
    }

    /**
     * May be called before onCreateView; showPlayState then only keeps the state.
     */
    public void setDevicePlayState(DevicePlayState devicePlayState) {
        this.devicePlayState = devicePlayState;
        showPlayState();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isPlaying() {
        // Any state other than "2", including a null state, counts as not playing, so the play
        // button then sends play.
        return devicePlayState != null && STATE_PLAYING.equals(devicePlayState.getState());
    }

    private void showPlayState() {
        // A null tvSongTitle means the views do not exist yet.
        if (tvSongTitle == null || devicePlayState == null) {
            return;
        }
        tvSongTitle.setText(devicePlayState.getTitle());
        tvSongArtist.setText(devicePlayState.getArtist());
        // While playing the button shows "||" and a tap pauses; otherwise it shows ">" and a tap
        // plays.
        btnSongPlay.setText(isPlaying() ? "||" : ">");
        // A negative duration is clamped to 0.
        sbSongProgress.setMax(Math.max(devicePlayState.getDuration(), 0));
        sbSongProgress.setProgress(devicePlayState.getProgress());
        // The maximum is set before the progress, since a SeekBar clamps progress to its current
        // max. Example: MaxVol "15" and CurrentVol "7" give 7 of 15; null values give 0.
        sbSongVolume.setMax(parseInt(devicePlayState.getMaxVol()));
        sbSongVolume.setProgress(parseInt(devicePlayState.getCurrentVol()));
    }

    private Song newSong() {
        Song song = new Song();
        // Null when no state has arrived; sendCmd then uses its host id.
        song.setDeviceId(devicePlayState == null ? null : devicePlayState.getDeviceId());
        return song;
    }

    private void send(String cmdType, Song song) {
        if (onCmdSendListener != null) {
            onCmdSendListener.sendCmd(cmdType, false, song);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSongPrev) {
            send(HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV, newSong());
        } else if (id == R.id.btnSongNext) {
            send(HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT, newSong());
        } else if (id == R.id.btnSongPlay) {
            // The choice follows the last known state, not the button text. Example: state "2"
            // sends pause.
            send(isPlaying() ? HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE : HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY, newSong());
        } else if (id == R.id.btnSongEffect && getActivity() != null) {
            // The pop-up gets the state and the listener so it can send effect commands itself.
            new SelectEffectPopupWindow(getActivity(), devicePlayState, onCmdSendListener)
                    .showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Nothing is sent while the user drags; only the release in onStopTrackingTouch sends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One command per release, carrying the final slider value.
        Song song = newSong();
        if (seekBar == sbSongVolume) {
            song.setVolume(String.valueOf(seekBar.getProgress()));
            send(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET, song);
        } else {
            song.setPosition(seekBar.getProgress());
            send(HopeCommandType.HOPECOMMAND_TYPE_SEEKPOSTION, song);
        }
    }
}
