/*
 * Lets the user pick one of three video quality levels and sends it to the camera. The current
 * value comes in as a numeric string argument and is mapped to a radio button. Each new choice is
 * turned back into 30, 60 or 90 and sent through velravikConnection. On success the value is saved
 * per device, returned to the calling activity, and the activity is finished.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 画质设置
 */

public class VelravikPictureFrameFragment extends VelravikBaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_pictrue_frame;
    private TextView tv_velravik_setting_title;
    private RadioButton rb_picture_frame_close;
    private View v_close;
    private RadioButton rb_picture_frame_low;
    private RadioButton rb_picture_frame_middle;
    private RadioButton rb_picture_frame_high;
    /**
     * Raw argument; setPictureFrame sends nothing while it is null.
     */
    private String videoQualityStr;
    private int videoQuality;
    private NavigationBar titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the detection-level layout; its radio ids stand for quality levels here, and its
        // close option is hidden in initData.
        return inflater.inflate(R.layout.fragment_velravik_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nbTitle);
        tv_velravik_setting_title = (TextView) view.findViewById(R.id.tv_velravik_setting_title);
        rg_pictrue_frame = (RadioGroup) view.findViewById(R.id.rg_detect_level);
        rb_picture_frame_close = (RadioButton) view.findViewById(R.id.rb_detect_close);
        rb_picture_frame_low = (RadioButton) view.findViewById(R.id.rb_detect_low);
        rb_picture_frame_middle = (RadioButton) view.findViewById(R.id.rb_detect_middle);
        rb_picture_frame_high = (RadioButton) view.findViewById(R.id.rb_detect_high);
        v_close = view.findViewById(R.id.v_close);
    }

    private void initData() {
        titleBar.setCenterTitleText(getString(R.string.picture_frame));
        tv_velravik_setting_title.setText(getString(R.string.set)+ " " +getString(R.string.picture_frame));
        rb_picture_frame_close.setVisibility(View.GONE);
        v_close.setVisibility(View.GONE);
        // getArguments must be non-null; a missing key yields null, and then no button is checked.
        videoQualityStr = getArguments().getString(VelravikIntentKey.PICTURE_FRAME_KEY, null);

        if (videoQualityStr != null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric string. Ranges are
            // 1–30 low, 31–60 middle and 61–100 high; for example 45 checks middle, while 0 or 120
            // leave all unchecked.
            videoQuality = Integer.valueOf(videoQualityStr);
            if (videoQuality > 0 && videoQuality <= 30) {
                rb_picture_frame_low.setChecked(true);
            } else if (videoQuality > 30 && videoQuality <= 60) {
                rb_picture_frame_middle.setChecked(true);
            } else if (videoQuality > 60 && videoQuality <= 100) {
                rb_picture_frame_high.setChecked(true);
            }
        }
        // Attached after the initial check, so restoring the current value does not send a command
        // to the device.
        rg_pictrue_frame.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each level sends a fixed value inside its range, so a device at 45 shows middle, and
        // tapping high sends 90. An unknown id keeps the previous videoQuality and still sends it.
        switch (checkedId) {
            case R.id.rb_detect_low:
                videoQuality = 30;
                break;
            case R.id.rb_detect_middle:
                videoQuality = 60;
                break;
            case R.id.rb_detect_high:
                videoQuality = 90;
                break;
        }
        setPictureFrame(videoQuality);
    }

    private void setPictureFrame(final int quality) {
        // Needs both the argument and a live connection; otherwise nothing is sent and a failure
        // toast is shown.
        if (videoQualityStr != null && velravikConnection!=null) {
            fragmentShowDialog();
            velravikConnection.setVideoQuality(0, VelravikIntentKey.VELRAVIK_CHANNEL, quality, new DeviceResultHandler() {

                @Override
                public void onSuccess(DeviceResult result) {
                    // The reply can arrive after the fragment is detached; it is then ignored, and
                    // the dialog is not dismissed here.
                    if (getActivity() == null) {
                        return;
                    }
                    videoQuality = quality;
                    fragmentDismissonDialog();
                    // Stored per device id before the result is returned.
                    VelravikSharePreference.setPictureFrame(getActivity(), velravikDevice.getDeviceId(), quality);    // 存储画质
                    Intent intent = new Intent();
                    // Returned as an int under the same key that brought the value in as a string.
                    intent.putExtra(VelravikIntentKey.PICTURE_FRAME_KEY, videoQuality);     //  返回最新画质
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(DeviceResult result, int errCode) {
                    if (getActivity() == null) {
                        return;
                    }
                    fragmentDismissonDialog();
                    ToastUtil.showToast(R.string.set_fail);
                }
            });
        }else {
            ToastUtil.showToast(R.string.set_fail);
        }


    }
}
