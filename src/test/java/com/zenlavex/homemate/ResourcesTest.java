/*
 * Inflates every layout the app declares, by reading each static int field of R.layout through
 * reflection, and gathers every failure so that one run reports all broken layouts at once.
 */
package com.zenlavex.homemate;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the app inflates: each names classes, attributes and resources that exist, and each
 * custom view in it builds from its own attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Inflating needs a context that carries the theme, and a fully set-up activity gives one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<String>();
        for (Field field : R.layout.class.getFields()) {
            try {
                // With a null parent the layout is only built and not attached to anything.
                inflater.inflate(field.getInt(null), null);
            } catch (Throwable e) {
                Throwable cause = e;
                // This walks to the innermost cause, for example the missing class behind an
                // InflateException, and stops if a cause returns itself.
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + e + (cause != e ? " <- " + cause : ""));
            }
        }
        assertTrue(failed.size() + " layouts don't inflate:\n" + join(failed), failed.isEmpty());
    }

    /**
     * Each entry ends with a newline, and an empty list gives an empty string.
     */
    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
