/*
 * Shows a ToastDialog over a set-up activity and finds it as Robolectric's latest dialog. It then
 * finishes and destroys the activity and checks that the dialog no longer shows.
 */
package com.zenlavex.homemate.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message goes away with its activity when the activity finishes while it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastDialogTest {

    @Test
    public void messageGoesWithItsActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ToastDialog.show(controller.get(), "Saved");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // finish comes first, so the activity reports isFinishing while pause, stop and destroy
        // run.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
