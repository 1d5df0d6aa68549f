/*
 * Lets the user choose one of four video orientations and applies it on the camera. The current
 * orientation arrives as a localised label and is matched against the same string resources to
 * disable its button. A click records the new label and sends the matching Orientation through
 * velravikConnection. On success that label is returned to the calling activity, and the activity
 * is finished.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 图像旋转
 */

public class VelravikPictureRotationFragment extends VelravikBaseFragment {

    private ImageView tv_picture_rotation;
    private ImageView tv_flip_horizontal;
    private ImageView tv_vertical_rotation;
    private ImageView tv_rotation_180;
    /**
     * Holds a localised label, not an enum name; it goes in and out under PIC_ROTATION_KEY, so
     * both sides must use the same string resources.
     */
    private String orientationStr;
    private Orientation orientation;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_picture_rotation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        tv_picture_rotation = (ImageView) view.findViewById(R.id.tv_picture_rotation);
        tv_flip_horizontal = (ImageView) view.findViewById(R.id.tv_flip_horizontal);
        tv_vertical_rotation = (ImageView) view.findViewById(R.id.tv_vertical_rotation);
        tv_rotation_180 = (ImageView) view.findViewById(R.id.tv_rotation_180);

        // The fragment handles these clicks itself; onClick maps each id to an Orientation.
        tv_picture_rotation.setOnClickListener(this);
        tv_flip_horizontal.setOnClickListener(this);
        tv_vertical_rotation.setOnClickListener(this);
        tv_rotation_180.setOnClickListener(this);

    }

    private void initData() {
        orientationStr = getArguments().getString(VelravikIntentKey.PIC_ROTATION_KEY);
        // With no label nothing is disabled, and every option stays selectable.
        if (TextUtils.isEmpty(orientationStr)) {
            return;
        }
        // Labels are compared with strings of the current locale, so a label saved in another
        // language may match nothing.
        if (orientationStr.equals(getString(R.string.positive_position))) {
            orientation = Orientation.UPRIGHT;
            // Disabling the current choice keeps the orientation already in effect from being sent
            // again.
            tv_picture_rotation.setEnabled(false);
        } else if (orientationStr.equals(getString(R.string.vertical_rotation))) {
            orientation = Orientation.VERTICAL;
            tv_vertical_rotation.setEnabled(false);
        } else if (orientationStr.equals(getString(R.string.flip_horizontal))) {
            orientation = Orientation.HORIZONTAL;
            tv_flip_horizontal.setEnabled(false);
        } else if (orientationStr.equals(getString(R.string.rotation_180))) {
            orientation = Orientation.TURN180;
            tv_rotation_180.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_picture_rotation:
                // The label is set before the request, so the success callback returns the choice
                // just made; the next click overwrites it.
                orientationStr = getString(R.string.positive_position);
                setVideoScreenOrientation(Orientation.UPRIGHT);
                break;
            case R.id.tv_flip_horizontal:
                orientationStr = getString(R.string.flip_horizontal);
                setVideoScreenOrientation(Orientation.HORIZONTAL);
                break;
            case R.id.tv_vertical_rotation:
                orientationStr = getString(R.string.vertical_rotation);
                setVideoScreenOrientation(Orientation.VERTICAL);
                break;
            case R.id.tv_rotation_180:
                orientationStr = getString(R.string.rotation_180);
                setVideoScreenOrientation(Orientation.TURN180);
                break;
        }
    }


    // 设置视频方向
    private void setVideoScreenOrientation(Orientation orientation) {
        // The dialog is shown before the connection check and dismissed again on that early
        // return.
        fragmentShowDialog();
        if (velravikConnection==null){
            ToastUtil.showToast(R.string.set_fail);
            fragmentDismissonDialog();
            return;
        }
        velravikConnection.setOrientation(0, VelravikIntentKey.VELRAVIK_CHANNEL, orientation, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                // Ignored once the fragment is detached, since there is no activity to return a
                // result to.
                if (getActivity() == null) {
                    return;
                }
                fragmentDismissonDialog();
                Intent intent = new Intent();
                // The caller gets the label string, the same form it passed in.
                intent.putExtra(VelravikIntentKey.PIC_ROTATION_KEY, orientationStr);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(DeviceResult result, int errCode) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showToast(R.string.set_fail);
                fragmentDismissonDialog();
            }
        });
    }
}
