/*
 * Runs the pairing flow for a device under an RF hub as a pager that cannot be swiped: an optional
 * type page, then the brand, pairing step and pairing test pages. The first page gets the device
 * from the launching intent at creation, and each later page gets it from the Switch method that
 * moves the pager there. The back key reaches the current page as a left-button click, and a
 * finished pairing returns RESULT_OK through goToRfControlActivity.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.view.custom.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchBrandActivity extends BaseControlActivity {

    private FragmentAdapter fragmentAdapter;
    private NoScrollViewPager viewPager;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private SelectTypeFragment selectTypeFragment;
    private SelectBrandFragment selectBrandFragment;
    private PairStepFragment pairStepFragment;
    private PairTestFragment pairTestFragment;
    /**
     * While this is false the type page is page 0; setting it true drops that page and moves every
     * later page down one index.
     */
    private boolean isRelease = false;
    private Device rfHubDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_brand);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        Intent intent = getIntent();
        Serializable device = intent.getSerializableExtra("device");
        // When the extra is missing or is not a Device, rfHubDevice stays null and a null device
        // is put in the first page's bundle.
        if (device != null && device instanceof Device) {
            rfHubDevice = (Device) device;
        }
        fragmentList = new ArrayList<>();
        selectTypeFragment = new SelectTypeFragment();
        selectBrandFragment = new SelectBrandFragment();
        pairStepFragment = new PairStepFragment();
        pairTestFragment = new PairTestFragment();
        if (!isRelease) {
            fragmentList.add(selectTypeFragment);
        }
        fragmentList.add(selectBrandFragment);
        fragmentList.add(pairStepFragment);
        fragmentList.add(pairTestFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", rfHubDevice);
        fragmentList.get(0).setData(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt and the pager is reset to page 0 on each resume, so returning to
        // this activity shows the first page again.
        fragmentAdapter = new FragmentAdapter(getFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Advances one page and passes the bundle on. With four pages and page 3 current, 4 is not
     * below 4, so the method returns and the bundle is not delivered.
     */
    public void SwitchNextFragment(Bundle bundle, Device device) {
        if (viewPager != null && fragmentList != null) {
            int currentItem = viewPager.getCurrentItem();
            currentItem++;
            if (currentItem < fragmentList.size()) {
                viewPager.setCurrentItem(currentItem);
            } else {
                return;
            }
            BaseFragment fragment = fragmentAdapter.getItem(currentItem);
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The caller's bundle is changed in place: its device entry is replaced, while other
            // keys such as the brand are carried forward.
            bundle.putSerializable("device", device);
            fragment.setData(bundle);
        }
    }

    /**
     * Steps back by index pages, or finishes the activity from page 0. From page 3 with index 2 it
     * lands on page 1, while from page 1 it computes -1 and returns without moving.
     */
    public void SwitchPreIndexFragment(Bundle bundle, Device device, int index) {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != 0) {
                currentItem = currentItem - index;
                if (currentItem >= 0) {
                    viewPager.setCurrentItem(currentItem);
                } else {
                    return;
                }
                BaseFragment fragment = fragmentAdapter.getItem(currentItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            } else {
                finishActivity();
            }
        }
    }

    public void SwitchPreFragment(Bundle bundle, Device device) {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != 0) {
                currentItem--;
                if (currentItem >= 0) {
                    viewPager.setCurrentItem(currentItem);
                }
                BaseFragment fragment = fragmentAdapter.getItem(currentItem);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("device", device);
                fragment.setData(bundle);
            } else {
                finishActivity();
            }
        }
    }

    public void finishActivity() {
        finish();
    }


    /**
     * Jumps to page 0, which is the type page while that page is in the list, and does nothing
     * when the pager is already there.
     */
    public void goToSelectBrandFragment() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Returns RESULT_OK with an intent aimed at RfControlActivity for the paired device; the
     * caller decides whether to start it.
     */
    public void goToRfControlActivity(Device device){
        Intent intent = new Intent(this, RfControlActivity.class);
        intent.putExtra("device", device);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (viewPager != null) {
                // Back is handled by the current page as a click on its left button
                int currentItem = viewPager.getCurrentItem();
                BaseFragment fragment = fragmentAdapter.getItem(currentItem);
                // A bare view carrying the left_tv id stands in for the navigation bar's left
                // button, and returning true keeps the default back handling from closing the
                // activity.
                View leftTv=new View(this);
                leftTv.setId(R.id.left_tv);
                fragment.onLeftButtonClick(leftTv);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return MatchBrandActivity.this.fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return MatchBrandActivity.this.fragmentList.size();
        }
    }
}
