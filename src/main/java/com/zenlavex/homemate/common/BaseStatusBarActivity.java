/*
 * Makes the status bar translucent on API 19 and above and places a tinted backing view behind it
 * through SystemBarTintManager, so subclasses can color it with setStatusBarTintColor after
 * onCreate. Below API 19 the manager stays null and color calls do nothing.
 */
package com.zenlavex.homemate.common;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseStatusBarActivity extends BaseActivity {

    public SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 18) {
            Window win = getWindow();
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The navigation bar is kept opaque here, even though its tint is enabled below.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
        }
    }

    public void setStatusBarTintColor(int tintColor) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(tintColor);
        }
    }
}
