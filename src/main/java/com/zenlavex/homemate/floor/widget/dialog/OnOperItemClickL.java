/*
 * Callback carrying an item click's parent, clicked view, position and row id.
 */
package com.zenlavex.homemate.floor.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
