/*
 * Screen that shows the family info layout. Its onResume adds nothing beyond calling the
 * superclass.
 */
package com.zenlavex.homemate.user.family;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

public class FamilyInfoActivity extends BaseActivity implements DialogFragmentTwoButton.OnTwoButtonClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, before any view lookups.
        setContentView(R.layout.activity_family_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
