// Stand-in for com.videogo.util.Utils of a camera SDK that no Maven registry serves, written from its
// callers: a short toast of a string resource.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    private Utils() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
