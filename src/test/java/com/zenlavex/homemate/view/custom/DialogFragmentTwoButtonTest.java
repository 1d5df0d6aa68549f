/*
 * Each test builds a bare Activity, configures a dialog and shows it through show(). show()
 * registers a listener that logs "left" or "right" into clicks and runs pending transactions so
 * getDialog() returns the shown dialog at once. The first test presses right on one dialog and
 * left on a second, idling the main looper each time so the dismissal finishes before isAdded() is
 * checked. The second test gives no left text, expects no left view, and reads the edit field back
 * after the right button.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.zenlavex.homemate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-button dialog tells its listener which button was pressed and closes; a button without
 * text isn't there; the edit field's text is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogFragmentTwoButtonTest {

    /**
     * A fresh list per test, since JUnit 4 creates a new instance for each test method.
     */
    private final List<String> clicks = new ArrayList<String>();

    private DialogFragmentTwoButton show(Activity activity, DialogFragmentTwoButton dialog) {
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                clicks.add("left");
            }

            @Override
            public void onRightButtonClick(View view) {
                clicks.add("right");
            }
        });
        dialog.show(activity.getFragmentManager(), "");
        // Without this, the show transaction would still be pending and getDialog() could return
        // null.
        activity.getFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void eachButtonCallsBackItsOwnMethodAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setTitle("Delete?");
        dialog.setLeftButtonText("Cancel");
        dialog.setRightButtonText("OK");
        show(activity, dialog);

        dialog.getDialog().findViewById(R.id.right_tv).performClick();
        // Lets the dismissal posted by the click run, so isAdded() is false afterwards.
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks.size());
        assertEquals("right", clicks.get(0));
        assertFalse(dialog.isAdded());

        DialogFragmentTwoButton second = new DialogFragmentTwoButton();
        second.setLeftButtonText("Cancel");
        second.setRightButtonText("OK");
        show(activity, second);
        second.getDialog().findViewById(R.id.left_tv).performClick();
        ShadowLooper.idleMainLooper();
        // Index 1, because clicks still holds the first dialog's "right".
        assertEquals("left", clicks.get(1));
        assertFalse(second.isAdded());
    }

    @Test
    public void noLeftTextNoLeftButtonAndEditTextIsReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setEditText("Kitchen", 32);
        dialog.setRightButtonText("OK");
        show(activity, dialog);

        assertNull(dialog.getDialog().findViewById(R.id.left_tv));
        // The edit field is found by walking the dialog's view tree rather than by id.
        EditTextWithCompound editText = findEditText(dialog.getDialog().getWindow().getDecorView());
        // The padded input "  Living room " must come back trimmed as "Living room".
        editText.setText("  Living room ");
        dialog.getDialog().findViewById(R.id.right_tv).performClick();
        assertEquals("right", clicks.get(0));
        assertEquals("Living room", dialog.getEditTextWithCompound());
    }

    /**
     * Depth-first in child order; returns the first match, or null when the tree has none.
     */
    private static EditTextWithCompound findEditText(View view) {
        if (view instanceof EditTextWithCompound) {
            return (EditTextWithCompound) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditTextWithCompound found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
