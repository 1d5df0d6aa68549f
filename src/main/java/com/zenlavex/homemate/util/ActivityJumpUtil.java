/*
 * Starts another Activity from a given one, either with a new Intent or by retargeting a caller's
 * Intent so its extras travel along; the Finish variants then finish the caller, which removes it
 * from the back stack.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityJumpUtil {

    public static void jumpAct(Activity activity,
                               Class<?> clazz) {
        Intent intent1 = new Intent(activity, clazz);
        activity.startActivity(intent1);
    }


    public static void jumpActFinish(Activity activity,
                                     Class<?> clazz) {
        Intent intent1 = new Intent(activity, clazz);
        activity.startActivity(intent1);
        activity.finish();
    }


    public static void jumpAct(Activity activity,
                               Class<?> clazz, Intent intent) {
        // setClass replaces any component already set on the passed Intent, so clazz alone decides
        // the target.
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }


    public static void jumpActFinish(Activity activity,
                                     Class<?> clazz, Intent intent) {
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
        activity.finish();
    }
}
