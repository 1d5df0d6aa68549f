package com.zenlavex.homemate.view.popup;

import android.graphics.drawable.Drawable;

/**
 * The Class SelectMenu.
 */
public class SelectMenu {

    /**
     * Public fields; SelectMenuPopup reads mTitle directly.
     */
    public Drawable mDrawable;
    public String mTitle;

    /**
     * Constructor
     */
    public SelectMenu(Drawable drawable, String title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }

    /**
     * Constructor
     *
     * @param title The title text to show
     */
    public SelectMenu(String title) {
        // Title-only item; mDrawable stays null.
        this.mTitle = title;
    }
}
