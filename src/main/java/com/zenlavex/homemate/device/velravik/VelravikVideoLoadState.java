/*
 * A compound view that overlays a progress bar and a status text on video, switching among
 * loading, failed with a retry icon, loaded with both hidden, and a firmware-upgrade message given
 * by the caller. Both constructors inflate the same layout into this view and wire the status text
 * to the registered TryAgainPlayVideo callback, so tapping the text asks the owner to retry
 * playback.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class VelravikVideoLoadState extends RelativeLayout {
    private ProgressBar pb;
    private TextView tv_video_load_state;


    public void setTryAgainPlayVideo(TryAgainPlayVideo tryAgainPlayVideo) {
        this.tryAgainPlayVideo = tryAgainPlayVideo;
    }

    /**
     * May stay null; a tap then does nothing, and it can be set at any time since the listener
     * reads it at click time.
     */
    private TryAgainPlayVideo tryAgainPlayVideo;


    public VelravikVideoLoadState(Context context) {
        super(context);
        init(context, null);
    }

    public VelravikVideoLoadState(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // attachToRoot true makes the layout's children children of this RelativeLayout, so
        // findViewById finds them directly.
        LayoutInflater.from(context).inflate(R.layout.velravik_video_load_state, this, true);
        initViews();
    }


    private void initViews() {
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_video_load_state = (TextView) findViewById(R.id.tv_video_load_state);
        // The listener stays attached in every state, so a tap on the visible text also calls
        // tryAgain while loading.
        tv_video_load_state.setOnClickListener(tryAgainListener);
    }

    public void setLoadingState(){
        pb.setVisibility(VISIBLE);
        tv_video_load_state.setVisibility(VISIBLE);
        // Clears the retry icon the failed state may have set.
        tv_video_load_state.setCompoundDrawables(null,null,null,null);
        tv_video_load_state.setText(R.string.pull_down_to_refreshing);
    }


    public void setLoadFailState(){
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_again);
        // setCompoundDrawables draws using the bounds set on the drawable, so they are set to its
        // minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // The retry icon sits above the text.
        tv_video_load_state.setCompoundDrawables(null,drawable,null,null);
        tv_video_load_state.setText(R.string.load_fail_try_again);
    }

    public void setLoadSuccessState(){
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(GONE);
    }

    /**
     * The caller's text is shown with no icon and no progress bar.
     */
    public void setFirmWareUpgradeState(String firmwareUpgrade){
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(VISIBLE);
        tv_video_load_state.setCompoundDrawables(null,null,null,null);
        tv_video_load_state.setText(firmwareUpgrade);
    }


    /**
     * Instance initializers run right after the super constructor returns, so this listener exists
     * before init calls initViews.
     */
    View.OnClickListener tryAgainListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tryAgainPlayVideo != null) tryAgainPlayVideo.tryAgain();
        }
    };


    public interface TryAgainPlayVideo {
        void tryAgain();
    }
}
