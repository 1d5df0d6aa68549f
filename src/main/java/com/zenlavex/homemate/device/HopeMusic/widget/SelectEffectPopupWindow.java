/*
 * Bottom popup that shows sound-effect choices as SelectImageView cells inside nested
 * LinearLayouts under style_ll. The constructor inflates the layout, attaches this as click
 * listener to each cell's first view, then checks the cell matching the device's current effect. A
 * click sends a sound-effect command with the clicked view's String tag as the effect. The
 * highlight changes only through initEffect or setSelectIndex.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.alrevan.smarthomelib.app.enity.DevicePlayState;
import cn.alrevan.smarthomelib.app.type.HopeCommandType;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.HopeMusic.Bean.Song;
import com.zenlavex.homemate.device.HopeMusic.listener.OnCmdSendListener;

public class SelectEffectPopupWindow extends BasePopupWindow implements View.OnClickListener{
    private View mMenuView;
    private LinearLayout style_ll;
    private DevicePlayState devicePlayState;
    private OnCmdSendListener onCmdSendListener;

    public SelectEffectPopupWindow(Activity context, DevicePlayState devicePlayState, OnCmdSendListener onCmdSendListener) {
        super(context);
        this.devicePlayState = devicePlayState;
        this.onCmdSendListener = onCmdSendListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_set_style_bottom, null);

        style_ll = mMenuView.findViewById(R.id.style_ll);
        // Runs before any selection is drawn so that every cell is wired once the popup shows.
        setListener(style_ll);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // With a null state no cell is checked and clicks send nothing.
        if (devicePlayState!= null){
            initEffect(devicePlayState.getEffect());
        }


    }


    @Override
    public void initEffect(String effect) {
        setImgSelect(effect);
    }

    /**
     * The int becomes text so it can match the String tags, e.g. 2 becomes "2".
     */
    public void setSelectIndex(int index){
        setImgSelect(index+"");
    }

    @Override
    public void onClick(View v) {
        // Both the listener and the state are needed because the command carries the device id.
        // The clicked view's tag must be a String or the cast throws.
        if (onCmdSendListener!= null&&devicePlayState!= null){
            String index = (String) v.getTag();
            Song song = new Song();
            song.setDeviceId(devicePlayState.getDeviceId());
            song.setEffect(index);
            onCmdSendListener.sendCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT,false,song);
        }
    }

    /**
     * Expects style_ll, then row LinearLayouts, then cell LinearLayouts, with the clickable view
     * first in each cell. Rows and cells that are not LinearLayouts are skipped, and each cell
     * must have at least one child.
     */
    private void setListener(LinearLayout style_ll) {
        if (style_ll == null) return;
        int count = style_ll.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = style_ll.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                LinearLayout childLl = (LinearLayout) childAt;
                int childCount = childLl.getChildCount();
                for (int i1 = 0; i1 < childCount; i1++) {
                    View grandson = childLl.getChildAt(i1);
                    if (grandson instanceof  LinearLayout){
                        grandson = ((LinearLayout) grandson).getChildAt(0);
                        grandson.setOnClickListener(this);
                    }


                }

            }
        }

    }

    /**
     * Checks every SelectImageView whose tag equals index and unchecks the rest, so one call sets
     * the whole grid. Views with a null tag keep their state. Unlike setListener, this casts every
     * row child to LinearLayout without a type check.
     */
    private void setImgSelect(String index){
        if (index == null) return;
        if (style_ll == null)return;
        int count = style_ll.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = style_ll.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                LinearLayout childLl = (LinearLayout) childAt;
                int childCount = childLl.getChildCount();
                for (int i1 = 0; i1 < childCount; i1++) {
                    View grandson = ((LinearLayout) childLl.getChildAt(i1)).getChildAt(0);
                    if (grandson instanceof SelectImageView){
                        String tag = (String) grandson.getTag();
                        if (tag!= null){
                            if (tag.equals(index)){
                                ((SelectImageView) grandson).setCheck(true);
                            }else {
                                ((SelectImageView) grandson).setCheck(false);
                            }
                        }
                    }
                }

            }
        }
    }



}
