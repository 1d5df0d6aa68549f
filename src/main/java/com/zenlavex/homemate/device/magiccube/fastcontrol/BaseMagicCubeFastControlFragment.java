/*
 * Shows a blurred quick-control dialog over the current screen for one device, and is meant to be
 * extended by device-specific dialogs. onCreate reads a serialized Device from the "device"
 * argument, loads that device's IrData from AlloneCache by device id, and dismisses itself if
 * either is missing. Otherwise it registers on EventBus, so a posted DismissFragmentEvent closes
 * it; onDestroy unregisters it. Subclasses build their dialog with getFastControlDialog and pass
 * this fragment as the listener for control results, which onResultReturn handles. The dismiss
 * listener is called only for AC devices.
 */
package com.zenlavex.homemate.device.magiccube.fastcontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.BitmapUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 小魔方快速控制基类
 */


public class BaseMagicCubeFastControlFragment extends DialogFragment implements View.OnClickListener, BaseResultListener, DialogInterface.OnDismissListener {

    /**
     * Optional and set from outside; while it is null, callbackDialogDismiss does nothing.
     */
    private OnFastControlDialogDismissListener mOnFastControlDialogDismissListener;

    /**
     * Set in onCreate; mDeviceId and mIrData stay null when the device is missing, so subclasses
     * check them before use.
     */
    protected Device mDevice;
    protected String mDeviceId;
    protected IrData mIrData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.commLog().d("onCreate()");
        // Requires an arguments Bundle, because a null Bundle throws here; a missing "device"
        // entry gives null and takes the dismiss path below.
        mDevice = (Device) getArguments().getSerializable("device");
        if (mDevice == null) {
            MyLogger.kLog().e("Could not found device");
            // The return skips EventBus registration, so the unregister in onDestroy runs for an
            // unregistered object, and its catch absorbs any failure.
            dismissAllowingStateLoss();
            return;
        } else {
            mDeviceId = mDevice.getDeviceId();
            //从全局缓存中拿到IrData对象
            mIrData = AlloneCache.getIrData(mDeviceId);
            if (mIrData == null) {
                MyLogger.kLog().e("Could not found mIrData by " + mDevice);
                dismissAllowingStateLoss();
                return;
            } else {
                try {
                    // Registration subscribes onEventMainThread(DismissFragmentEvent), so any post
                    // of that event closes every registered instance on the main thread; EventBus
                    // throws on a second registration, which the catch logs.
                    EventBus.getDefault().register(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogger.commLog().d("onResume()");
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLogger.commLog().d("onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.commLog().d("onDestroy()");
        try {
            // Pairs with the register call in onCreate, so a destroyed fragment no longer receives
            // dismiss events.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Results can arrive after the fragment has left its activity, when getActivity() would be
        // null for the Intent below.
        if (!isAdded()) {//是否存在activity
            return;
        }
        // The two error codes are checked only when AlloneUtil.dealControlResult returns true for
        // the event.
        if (baseEvent != null && AlloneUtil.dealControlResult(baseEvent)) {
            // Either code means the controlled device no longer exists for this user, so the user
            // is sent to MainActivity and the dialog closes.
            if (baseEvent.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID
                    || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                MyLogger.kLog().e(mDevice + " is deleted,go to mainactivity");
                //控制目标不存在时，直接返回主界面
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        }
    }


    protected void initView(View inflate) {

    }


    protected Dialog getFastControlDialog(View inflate) {
        final View parentView = inflate.findViewById(R.id.fl_parent);
        // Runs just before the dialog content first draws, so it captures the activity screen that
        // lies beneath the dialog.
        inflate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View decorView = getActivity().getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache(true);
                Bitmap drawingCache = decorView.getDrawingCache();
                int statusHeight = DisplayUtils.getStatusHeight(getActivity());
                // Cuts off the status bar; for example, a 1080x1920 capture with a 72-pixel status
                // bar gives a 1080x1848 bitmap starting at y=72, which is blurred into
                // parentView's background.
                Bitmap dest = Bitmap.createBitmap(drawingCache, 0, statusHeight, drawingCache.getWidth(),
                        drawingCache.getHeight() - statusHeight);
                parentView.getViewTreeObserver().removeOnPreDrawListener(this);
                BitmapUtil.blur(getActivity(), dest, parentView);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Changes the window's attribute object directly, so the open and close animation comes
        // from fastControlDialogAnimStyle.
        lp.windowAnimations = R.style.fastControlDialogAnimStyle; // 添加动画
        dialog.setContentView(inflate);
        return dialog;
    }


    /**
     * Must be set before the dialog is dismissed for the callback to fire.
     */
    public void setOnFastControlDialogDismissListener(OnFastControlDialogDismissListener listener) {
        mOnFastControlDialogDismissListener = listener;
    }

    public OnFastControlDialogDismissListener getOnFastControlDialogDismissListener() {
        return mOnFastControlDialogDismissListener;
    }

    /**
     * 回调dialog dismiss
     */
    protected void callbackDialogDismiss() {
        if (mOnFastControlDialogDismissListener != null) {
            mOnFastControlDialogDismissListener.onFastControlDialogDissmiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only AC devices notify the listener; other device types close without a callback.
        if (mDevice != null && mDevice.getDeviceType() == DeviceType.AC) {
            callbackDialogDismiss();
        }
    }

    /**
     * 关闭FastControl Fragment
     */
    public final void onEventMainThread(DismissFragmentEvent dismissFragmentEvent) {
        // EventBus picks this up by its method name and runs it on the main thread; because it is
        // final, subclasses cannot change how the dialog closes.
        dismissAllowingStateLoss();
    }
}
