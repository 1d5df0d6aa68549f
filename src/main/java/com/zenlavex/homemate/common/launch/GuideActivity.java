package com.zenlavex.homemate.common.launch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.sharedPreferences.GuideCache;
import com.zenlavex.homemate.user.LoginActivity;

/**
 * The guide shown once after an install or an upgrade; its button remembers that this version's
 * guide was seen and goes on to the main screen (logged in) or to the log-in screen, which count
 * the guide as where the user came from.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.app_logo);
        root.addView(logo);
        Button enter = new Button(this);
        enter.setId(R.id.confirm_tv);
        enter.setText(R.string.confirm);
        enter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        enter.setOnClickListener(this);
        root.addView(enter);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_tv) {
            enter();
        }
    }

    private void enter() {
        GuideCache.saveGuideAppCurrentVersion(mAppContext);
        String source = getClass().getSimpleName();
        Intent intent;
        if (UserManage.getInstance(mAppContext).isLogined()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login_entry", source);
        }
        intent.putExtra("toMainSource", source);
        startActivity(intent);
        finish();
    }
}
