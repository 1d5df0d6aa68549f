package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenlavex.homemate.data.AlloneControlData;

/**
 * A key of the magic cube's remote: its function id (fid) and the IR data it sends. A key
 * without data is not matched and sends nothing.
 */
public class IrKeyButton extends Button {

    private int fid;
    private AlloneControlData controlData;

    public IrKeyButton(Context context) {
        super(context);
    }

    public IrKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrKeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public AlloneControlData getControlData() {
        return controlData;
    }

    public void setControlData(AlloneControlData controlData) {
        this.controlData = controlData;
    }

    public boolean isMatched() {
        return controlData != null;
    }
}
