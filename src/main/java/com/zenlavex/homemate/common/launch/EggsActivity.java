/*
 * Shows the activity_eggs layout as a screen whose only action is the close icon, which calls
 * finish() to remove this screen and return to the one below it.
 */
package com.zenlavex.homemate.common.launch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlavex.homemate.R;

public class EggsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eggs);
        ((ImageView) findViewById(R.id.icon_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
