/*
 * Builds a NavigationBar with only the context constructor, so none of its XML attributes are
 * read, and sets a title. It then checks that the title view has a text size above 0 and a fully
 * opaque text colour.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A bar made in code (no XML attributes), as the floor screens make it, shows its title.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    @Test
    public void barMadeInCodeShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBar bar = new NavigationBar(activity);
        bar.setCenterTitleText("Ground floor");
        TextView title = bar.getTitleTextView();
        assertTrue(title.getTextSize() > 0);
        // An alpha of 255 means the current text colour is fully opaque.
        assertEquals(255, Color.alpha(title.getCurrentTextColor()));
    }
}
