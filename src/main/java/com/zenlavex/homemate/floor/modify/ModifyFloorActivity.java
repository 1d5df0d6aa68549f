/*
 * Renames a floor on a screen built in code: a navigation bar whose right text confirms, over a
 * single-line name field pre-filled with the current name. Confirming trims the name, ignores an
 * empty one, closes without a request when the name is unchanged, and otherwise sends it through a
 * ModifyFloor created once and reused. Its callback ends the progress dialog and either finishes
 * with RESULT_OK or shows the error; onDestroy stops that request object.
 */
package com.zenlavex.homemate.floor.modify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.model.ModifyFloor;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Renames a floor ("it_floor"): the new name goes to the hub, which stores it; the screen closes
 * with RESULT_OK once the hub has taken it.
 */
public class ModifyFloorActivity extends BaseActivity {

    /**
     * Upper limit on the characters the name field accepts.
     */
    private static final int MAX_NAME_LENGTH = 32;

    private Floor mFloor;
    private EditTextWithCompound mNameEditText;
    private ModifyFloor mModifyFloor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFloor = (Floor) getIntent().getSerializableExtra("it_floor");
        // Without a floor there is nothing to rename, so the screen closes before building any
        // views.
        if (mFloor == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NavigationBar navigationBar = new NavigationBar(this);
        navigationBar.setCenterTitleText(mFloor.getFloorName());
        navigationBar.setRightText(getString(R.string.confirm));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        navigationBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightClick(v);
            }
        });
        root.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mNameEditText = new EditTextWithCompound(this);
        mNameEditText.setMaxLength(MAX_NAME_LENGTH);
        mNameEditText.setNeedRestrict(false);
        mNameEditText.setSingleLine();
        mNameEditText.setText(mFloor.getFloorName());
        // Places the cursor after the current name; skipped when the floor has none.
        if (mFloor.getFloorName() != null) {
            mNameEditText.setSelection(mNameEditText.getText().length());
        }
        root.addView(mNameEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onBarRightClick(View v) {
        // Trimmed, so "  Floor 2 " and "Floor 2" count as the same name, and a name of only spaces
        // becomes empty.
        String name = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // An unchanged name closes the screen without RESULT_OK and sends nothing.
        if (name.equals(mFloor.getFloorName())) {
            finish();
            return;
        }
        // Created on the first confirm and kept, so later confirms reuse the same object and
        // onDestroy has one to stop.
        if (mModifyFloor == null) {
            mModifyFloor = new ModifyFloor(mAppContext) {
                @Override
                public void onModifyFloorResult(String uid, int serial, int result) {
                    dismissDialog();
                    if (result == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On failure the screen stays open with the typed name still in the field,
                        // so the user can try again.
                        ToastUtil.toastError(result);
                    }
                }
            };
        }
        // The dialog is shown before the request and dismissed in the callback.
        showDialog();
        mModifyFloor.startModifyFloor(userName, mFloor.getUid(), mFloor.getFloorId(), name);
    }

    @Override
    protected void onDestroy() {
        if (mModifyFloor != null) {
            mModifyFloor.stopModifyFloor();
        }
        super.onDestroy();
    }
}
