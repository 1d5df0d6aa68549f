/*
 * A settings list row with a left label and a configurable right side made of text, text without
 * an arrow, a switch and an arrow. init inflates the layout into this view and reads five flags
 * from the DeviceSettingItemView attributes. initViews then finds the children and applies those
 * flags as visibility once, during construction. After that, the public setters change only
 * content, not which parts are shown.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * 为设备设置中的列表添加的自定义控件
 */

public class DeviceSettingItemView extends RelativeLayout {
    private TextView leftText;//左边文本的TextView
    private TextView rightText;//右边文本的TextView
    private TextView rightNoArrowText;//右边使用没有箭头形式的TextView
    private SwitchButton rightCheck;
    private ImageView rightArrow;// 右边箭头的ImageView
    private int leftTextId;//左边文本的内容的id
    private boolean showReftText;//默认显示右边文本的内容
    private boolean showRightArrow;//默认显示又边的箭头形式

    private boolean showRightNoArrowText;//默认不显示没有箭头的文本形式
    private boolean showRightCheck;

    public DeviceSettingItemView(Context context) {
        super(context);
        init(context, null);
    }

    public DeviceSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_device_setting_item, this, true);
        // With null attrs, as from the one-argument constructor, every read below falls back to
        // its default. Right text and arrow are shown, no-arrow text and switch are hidden, and no
        // left text is set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceSettingItemView);
        // Attributes are read by position in the styleable array. Index 3 feeds the switch flag
        // and index 4 the no-arrow text flag, so reordering the declared attributes changes which
        // flag each read returns.
        leftTextId = typedArray.getResourceId(0, 0);
        showReftText = typedArray.getBoolean(1, true);
        showRightArrow = typedArray.getBoolean(2, true);
        showRightNoArrowText = typedArray.getBoolean(4, false);
        showRightCheck = typedArray.getBoolean(3, false);
        // Recycle only after every value has been read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        leftText = (TextView) findViewById(R.id.leftText);
        rightText = (TextView) findViewById(R.id.rightText);
        rightNoArrowText = (TextView) findViewById(R.id.rightNoArrowText);
        rightCheck = (SwitchButton) findViewById(R.id.rightCheck);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);

        rightText.setVisibility(showReftText ? VISIBLE : GONE); // 默认是显示右边文本框
        rightNoArrowText.setVisibility(showRightNoArrowText ? VISIBLE : GONE); // 默认右边无箭头的文本框选择不显示
        rightCheck.setVisibility(showRightCheck ? VISIBLE : GONE); // 默认右边开关不显示
        rightArrow.setVisibility(showRightArrow ? VISIBLE : GONE); // this imageView's status is dependent on whether showRightArrow's Value is true or false
        // A resource id of 0 means no label was given. setText(0) would fail to resolve a string,
        // so the layout's own text is left in place.
        if (leftTextId != 0) {
            leftText.setText(leftTextId);
        }
    }

    /**
     * The child fields are assigned during construction. The null checks matter only if the layout
     * lacks one of the ids.
     */
    public void setLeftText(String text) {
        if (leftText != null) {
            leftText.setText(text);
        }
    }

    public void setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    public void setRightNoArrowText(String text) {
        if (rightNoArrowText != null) {
            rightNoArrowText.setText(text);
        }
    }

    /**
     * Changes only the switch's state, whether or not the switch is visible.
     */
    public void setRightCheck(boolean isOn) {
        if (rightCheck != null) {
            rightCheck.setIsOn(isOn);
        }
    }

    public void setOnRightCheckListener(SwitchButton.OnSwitchButtonOnOffListener onRightCheckListener) {
        if (rightCheck != null) {
            rightCheck.setOnSwitchButtonOnOffListener(onRightCheckListener);
        }
    }

}
