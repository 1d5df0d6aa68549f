/*
 * Dialog that, once created, clears its window background and narrows the window to the screen
 * width minus a pixel margin chosen by display density.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * @ClassName: BaseTipsDialog
 */
public class BaseTipsDialog extends Dialog {
    private Context mContext;
    private Window window;

    public BaseTipsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        // Margins are raw pixels per density bucket: 150 for ldpi and mdpi, 300 for hdpi and
        // xhdpi, 450 for any other; a 1080 px wide xxhdpi screen gives 630.
        int densityDpi = dm.densityDpi;
        if (densityDpi == dm.DENSITY_LOW) {
            //ldpi(120)
            lp.width = dm.widthPixels - 150;
        } else if (densityDpi == dm.DENSITY_HIGH) {
            //hdpi(240)
            lp.width = dm.widthPixels - 300;
        } else if (densityDpi == dm.DENSITY_MEDIUM) {
            //mdpi(160)
            lp.width = dm.widthPixels - 150;
        } else if (densityDpi == dm.DENSITY_XHIGH) {
            //xhdpi(320)
            lp.width = dm.widthPixels - 300;
        }else{
           //其他比例
            lp.width = dm.widthPixels - 450;
        }
        // Writing the params back is what applies the new width to the window.
        window.setAttributes(lp);
    }
}
