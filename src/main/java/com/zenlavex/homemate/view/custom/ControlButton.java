/*
 * A button that sends a device control command through XrobotApi and shows a checked or unchecked
 * background. Callers must call initStatus first: until then uid and deviceId are null in every
 * command. onClick and onFirstClick pass the request result to their listener before acting on it.
 * A result of 0 triggers refresh, which only reapplies the background for the current isChecked.
 * Any other result shows an error toast. For move controls, buttonUp sends a follow-up command
 * when the button is released.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.XrobotApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;

public class ControlButton extends Button {

    private static final String TAG = "ControlButton";

    /**
     * Kept from the constructor for obtainStyledAttributes and for showing the popup.
     */
    private Context mContext;

    private String uid;

    private String deviceId;

    private Drawable checkedBg;

    private Drawable unCheckedBg;

    /**
     * Command code passed to controlDevice; it is -1 when the XML attribute is absent, and
     * setControl may replace it.
     */
    private int control;

    private String keyName;

    private OnControlResultListener onControlResultListener;

    private OnCheckedResultListener onCheckedResultListener;

    /**
     * Changed only by onChecked and onUnChecked; refresh reads it to pick the background.
     */
    private boolean isChecked = false;

    private Dialog progressDialog;

    private Activity activity;

    private Drawable disableBg;

    private OnFirstControlResultListener onFirstControlResultListener;
    private ProgressDialogFragment mDialogFragment;
    protected int mColor;
    protected int tmp;

    /**
     * This constructor skips init. So control stays 0 rather than -1, the drawables stay null, and
     * single-line ellipsizing is not applied.
     */
    public ControlButton(Context context) {
        super(context);
        mContext = context;
    }

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public ControlButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // The numeric indices are positions in the R.styleable.ControlButton array, so reordering
        // that array's attributes changes which value each field receives.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ControlButton);
        control = typedArray.getInt(1, -1);
        keyName = typedArray.getString(3);
        checkedBg = typedArray.getDrawable(0);
        unCheckedBg = typedArray.getDrawable(4);
        disableBg = typedArray.getDrawable(2);
        typedArray.recycle();
    }

    /**
     * Because isChecked starts false, the first call shows unCheckedBg unless onChecked ran
     * earlier.
     */
    public void initStatus(String uid, String deviceId) {
        this.uid = uid;
        this.deviceId = deviceId;
        refresh();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * A long press only redraws the background; it sends no command.
     */
    public void onlongClick() {
        refresh();
    }

    /**
     * Exceptions thrown while dismissing are caught and ignored.
     */
    private void dismissProgressDialog() {
        if (mDialogFragment != null) {
            try {
                mDialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    private ConfirmAndCancelPopup mConfirmAndCancelPopup;

    private void showConfirmAndCancelPopup() {
        // The popup is built once and reused; confirm and cancel both just dismiss it.
        if (mConfirmAndCancelPopup == null) {
            mConfirmAndCancelPopup = new ConfirmAndCancelPopup() {
                @Override
                public void confirm() {
                    dismiss();
                }

                @Override
                public void cancel() {
                    dismiss();
                }
            };
        }
        mConfirmAndCancelPopup.showPopup(mContext, R.string.ir_already_learned, R.string.yes, R.string.no);
    }

    /**
     * Sends the button's own control code with 1 as the fourth argument. The listener sees every
     * result, including 0, before the refresh or toast. Error toasts are suppressed for move
     * controls, so a failed move shows no toast.
     */
    public void onClick() {
        MyLogger.commLog().d("onClick()- uid = " + uid + " deviceId = " + deviceId + "control = " + control);
        XrobotApi.controlDevice(deviceId, uid, control, 1, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                int result = baseEvent.getResult();
                if (onControlResultListener != null) {
                    onControlResultListener.onControlResult(result);
                }
                if (result == 0) {
                    refresh();
                } else {
                    if (!XrobotUtil.isControlMove(control)) {
                        ToastUtil.toastError(result);
                    }
                }
            }
        });
    }

    /**
     * Works like onClick, but reports through the first-control listener along with the given
     * button. It shows the error toast for every non-zero result, whatever the control.
     */
    public void onFirstClick(ControlButton button) {
        MyLogger.commLog().d("onFirstClick()- uid = " + uid + " deviceId = " + deviceId + "control = " + control);
        XrobotApi.controlDevice(deviceId, uid, control, 1, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                int result = baseEvent.getResult();
                if (onFirstControlResultListener != null) {
                    onFirstControlResultListener.onFirstControlResult(result, button);
                }
                if (result == 0) {
                    refresh();
                } else {
                    ToastUtil.toastError(result);
                }
            }
        });
    }

    /**
     * Sends code 3 in place of the field control and ignores the result.
     */
    public void stopMove() {
        MyLogger.commLog().d("stopMove()- uid = " + uid + " deviceId = " + deviceId + "control = " + control);
        XrobotApi.controlDevice(deviceId, uid, 3, 1, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {

            }
        });
    }

    /**
     * Only move controls, as judged by XrobotUtil.isControlMove, send code 4 on release; other
     * buttons send nothing.
     */
    public void buttonUp() {
        MyLogger.commLog().d("buttonUp()- uid = " + uid + " deviceId = " + deviceId + "control = " + control);
        if (XrobotUtil.isControlMove(control)) {
            XrobotApi.controlDevice(deviceId, uid, 4, 1, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {

                }
            });
        }
    }


    public void onChecked() {
        isChecked = true;
        // If the attribute was absent, checkedBg is null and the background is cleared.
        setBackgroundDrawable(checkedBg);
    }

    public void onUnChecked() {
        isChecked = false;
        setBackgroundDrawable(unCheckedBg);
    }

    /**
     * Does not toggle isChecked; it reapplies the drawable matching the current state.
     */
    public void refresh() {
        if (isChecked) {
            onChecked();
        } else {
            onUnChecked();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setOnControlResultListener(OnControlResultListener onControlResultListener) {
        this.onControlResultListener = onControlResultListener;
    }

    public void setOnFirsrControlResultListener(OnFirstControlResultListener onFirstControlResultListener) {
        this.onFirstControlResultListener = onFirstControlResultListener;
    }

    public void setOnCheckedResultListener(OnCheckedResultListener onCheckedResultListener) {
        this.onCheckedResultListener = onCheckedResultListener;
    }

    /**
     * true disables the button and false enables it.
     */
    public void setCloseStatus(boolean close) {
        if (close) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }

    }

    public interface OnControlResultListener {
        void onControlResult(int result);
    }

    /**
     * Carries the button so one listener can serve several buttons and tell them apart.
     */
    public interface OnFirstControlResultListener {
        void onFirstControlResult(int result, ControlButton button);
    }

    public interface OnCheckedResultListener {
        void onCheckedResult(String deviceId, int control, boolean isChecked);
    }
}
