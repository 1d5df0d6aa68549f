/*
 * Lets the user pick one RF control action from a fixed list of seven and returns it to the
 * caller. initAction fills the display names and a map from each name to an integer code. initView
 * builds one TextView per name, tagged with its code, with a 1-pixel divider view after each. A
 * click copies the label text and the tag code into the inherited action and redraws the check
 * mark; onResume redraws it for whatever action is already held. Leaving by back or by the bar's
 * left button returns the action, possibly null, with RESULT_OK.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.device.action.BaseActionActivity;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectActionActivity extends BaseActionActivity {
    private LinearLayout actionGroup;
    /**
     * The order of this list sets the order of the rows on screen.
     */
    private List<String> actionName = new ArrayList<String>();
    /**
     * Keyed by display text, so two resources with equal text would share one entry and the later
     * put would win.
     */
    private HashMap<String, Integer> actionValue1Map = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_time_select_action);
        // initAction must run before initView, which reads both collections; with them empty, no
        // rows would be built.
        initAction();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSelectView(action);
    }

    private void initAction() {
        actionName.add(getString(R.string.cth_lighting));
        actionName.add(getString(R.string.cth_sterilizing));
        actionName.add(getString(R.string.cth_wind_drying));
        actionName.add(getString(R.string.cth_heat_drying));
        actionName.add(getString(R.string.cth_off));
        actionName.add(getString(R.string.cth_up));
        actionName.add(getString(R.string.cth_down));

        actionValue1Map.put(getString(R.string.cth_lighting), 381001);
        actionValue1Map.put(getString(R.string.cth_sterilizing), 381004);
        actionValue1Map.put(getString(R.string.cth_wind_drying), 381002);
        actionValue1Map.put(getString(R.string.cth_heat_drying), 381003);
        actionValue1Map.put(getString(R.string.cth_off), 381000);
        actionValue1Map.put(getString(R.string.cth_up), 381005);
        actionValue1Map.put(getString(R.string.cth_down), 381007);
    }

    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.timer_select_action));
        actionGroup = (LinearLayout) findViewById(R.id.actionGroup);
        actionGroup.removeAllViews();
        int count = actionName.size();

        for (int i = 0; i < count; i++) {
            String action = actionName.get(i);
            TextView title = new TextView(this);
            title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.list_item_height)));
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding((int) getResources().getDimension(R.dimen.padding_x2), 0, (int) getResources().getDimension(R.dimen.padding_x2), 0);
            title.setTextSize(15.0f);
            title.setText(action);
            // The tag holds the Integer code, which setSelectView and onClick parse back through
            // toString.
            title.setTag(actionValue1Map.get(action));
            title.setOnClickListener(this);
            // Dividers are plain Views with no tag, so the TextView checks in setSelectView and
            // onClick skip them.
            View line = new View(this);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(getResources().getColor(R.color.line_gray));
            actionGroup.addView(title);
            actionGroup.addView(line);
        }
    }

    /**
     * 设置选中
     */
    private void setSelectView(Action action) {
        // With a null action, every row keeps its current drawables.
        if (action != null) {
            int count = actionGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                if (actionGroup.getChildAt(i) instanceof TextView) {
                    TextView label = (TextView) actionGroup.getChildAt(i);
                    Object tagObject = label.getTag();
                    if (tagObject != null) {
                        int tag = Integer.parseInt(tagObject.toString());
                        // Example: for value1 381004 only the cth_sterilizing row gets the icon.
                        // Each other tagged row has its right drawable cleared, and since the
                        // seven codes are distinct, one row at most is marked.
                        if (tag == action.getValue1()) {
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_choice);
                            // setCompoundDrawables draws nothing without bounds, so the bounds are
                            // set to the drawable's minimum size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            label.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            label.setCompoundDrawables(null, null, null, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks that InputUtil.isFastClick reports are ignored entirely.
        if (!InputUtil.isFastClick()) {
            if (view instanceof TextView) {
                // The first pick creates an Action. "rf control" is set on every accepted click,
                // before the tag is checked.
                if (action == null) {
                    action = new Action();
                }
                action.setCommand("rf control");
                Object tag = view.getTag();
                if (tag != null) {
                    String keyName = ((TextView) view).getText().toString();
                    if (keyName != null) {
                        action.setKeyName(keyName);
                        // keyName comes from the visible label and value1 from the tag, so the two
                        // always describe the same row.
                        action.setValue1(Integer.parseInt(tag.toString()));
                    }
                }
                setSelectView(action);
            }
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
