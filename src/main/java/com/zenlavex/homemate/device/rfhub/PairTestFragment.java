/*
 * Acts as the last page of the pairing pager: the match button sends a test command for the new
 * device and, on success, opens a dialog asking whether the device responded. Confirming sends the
 * device back to the hub screen through goToRfControlActivity. The other dialog button, the left
 * button and the back key all delete the device and go back two pages. setData supplies the device
 * and sets the title to the brand name.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class PairTestFragment extends BaseFragment {
    private static final String TAG = PairTestFragment.class.getSimpleName();
    private View rootView;
    private NavigationBar navigationBar;
    private Button btn_match;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rf_match, container, false);
        }

        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigationBar);
        // The left slot shows a cancel label in the selected colour and the right slot is hidden.
        navigationBar.setLeftText(mAppContext.getString(R.string.cancel),mAppContext.getResources().getColor(R.color.select_room_selected));
        navigationBar.setRightTextVisibility(View.GONE);
        navigationBar.setBarLeftListener(this);
        btn_match = (Button) rootView.findViewById(R.id.btn_match);
        btn_match.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onLeftButtonClick(View view) {
        // Deletion is started before moving back, and the move does not wait for it; with four
        // pages, going back two from page 3 lands on the brand page.
        deleteDevice();
        if (isAdded()) {
            ((MatchBrandActivity) getActivity()).SwitchPreIndexFragment(bundle, device,2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_match:
                // The match button sends order -2 as the test command.
                controlDevice(-2);
                break;
            case R.id.left_tv:
                deleteDevice();
                if (isAdded()) {
                    ((MatchBrandActivity) getActivity()).SwitchPreIndexFragment(bundle, device,2);
                }
                break;
        }
    }

    private void controlDevice(int order) {
        // The network check only runs while the fragment is attached; a detached fragment goes
        // straight on to the request.
        if (isAdded() && !NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getString(R.string.net_not_connect));
            return;
        }
        // Rapid repeat taps are dropped, so one tap sends one command; device must have been set
        // by setData before this point.
        if (!ClickUtil.isFastDoubleClick()) {
            DeviceApi.controlDevice(userName, device.getUid(), device.getDeviceId(), "rf control", order, 0, 0, 0, 0, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    if (isAdded()) {
                        // A result of 0 means success; any other value is shown as an error toast.
                        if (baseEvent.getResult() == 0) {
                            showMatchDialog();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                }
            });
        }
    }

    private void showMatchDialog() {
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        Window window = myDialog.getWindow();
        myDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        myDialog.setView(context.getLayoutInflater().inflate(R.layout.dialog_two_button, null));
        myDialog.show();
        // The dialog's content is replaced after show with the separately inflated view, so the
        // button lookups on the window below bind to that view's buttons.
        myDialog.getWindow().setContentView(view);
        myDialog.getWindow().setGravity(Gravity.CENTER);
        // Fixed size of 270 by 300 dp, converted to pixels for the current screen.
        myDialog.getWindow().setLayout(DisplayUtils.dipToPx(context, 270), DisplayUtils.dipToPx(context, 300));
        window.findViewById(R.id.matchedButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity finishes in goToRfControlActivity.
                myDialog.dismiss();
                if (isAdded()) {
                    ((MatchBrandActivity) getActivity()).goToRfControlActivity(device);
                }
            }
        });
        window.findViewById(R.id.goMatchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // Choosing to try again discards the paired device and returns to the brand page,
                // as the cancel path does.
                deleteDevice();
                if (isAdded()) {
                    ((MatchBrandActivity) getActivity()).SwitchPreIndexFragment(bundle, device,2);
                }
            }
        });
    }

    /**
     * A failed result is shown as an error toast. Callers move on without waiting for the outcome.
     */
    private void deleteDevice() {
        DeviceApi.deleteDevice(userName, device.getUid(), device.getDeviceId(), device.getExtAddr(), device.getDeviceType(), new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (isAdded() && baseEvent.getResult() != 0) {
                    ToastUtil.toastError(baseEvent.getResult());
                }
            }
        });
    }

    @Override
    public void setData(Bundle bundle) {
        // A null bundle is ignored, keeping the previous device and bundle; navigationBar must
        // already exist when a brand is present, since the title is set on it directly.
        if (bundle != null) {
            this.bundle = bundle;
            device = (Device) bundle.getSerializable("device");
            DeviceBrand deviceBrand = (DeviceBrand) bundle.getSerializable("brand");
            if (deviceBrand != null) {
                navigationBar.setCenterTitleText(deviceBrand.getBrandName());
            }
        }
    }
}
