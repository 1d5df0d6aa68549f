package com.velravik.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.fragment.FastBindFragment;
import com.velravik.cloud.fragment.FreeServiceFragment;

/**
 * Free service offer: first the offer to claim, then, once claimed, binding the free services to
 * the user's devices.
 */
public class FreeServiceActivity extends BaseActivity {

	public static final int FREE_SERVICE_INDEX = 10;
	public static final int FAST_BIND_INDEX = 20;

	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContent = new FrameLayout(this);
		mContent.setId(View.generateViewId());
		setContentView(mContent);
		switchFragment(FREE_SERVICE_INDEX);
	}

	/**
	 * @param index FREE_SERVICE_INDEX for the offer, FAST_BIND_INDEX for binding the services
	 */
	public void switchFragment(int index) {
		Fragment fragment = index == FAST_BIND_INDEX ? new FastBindFragment() : new FreeServiceFragment();
		getSupportFragmentManager().beginTransaction().replace(mContent.getId(), fragment).commitAllowingStateLoss();
	}

	public void goToMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
