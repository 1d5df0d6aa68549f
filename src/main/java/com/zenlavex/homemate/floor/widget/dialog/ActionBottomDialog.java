/*
 * Builds a menu that pops up from the bottom of an Activity and lists caller-supplied actions
 * above a cancel text. The constructor inflates and wires the layout once; callers then add
 * ItemInfo entries, set a listener and call showPopupwindow. Tapping a row hands its ItemInfo to
 * the listener and dismisses the popup, and cancel only dismisses. While shown, the whole Activity
 * window is dimmed to alpha 0.5, and the dismiss listener restores it to 1.
 */
package com.zenlavex.homemate.floor.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;

public class ActionBottomDialog {

    private Activity context = null;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private LayoutInflater inflater;
    /**
     * Shared by the adapter and the row click handler, so a clicked list position indexes this
     * list directly.
     */
    private ArrayList<ItemInfo> actionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public ActionBottomDialog(Activity context) {
        this.context = context;
        initUI();
    }

    public void initUI() {
        inflater = LayoutInflater.from(context);
        popupWindowView = inflater.inflate(R.layout.bottom_menu_window_layout, null);
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so it still reaches the list and
                // cancel text.
                return false;
            }
        });
        TextView cancelText = (TextView) popupWindowView.findViewById(R.id.cancel_text);
        ListView listView = (ListView) popupWindowView.findViewById(R.id.bottom_popupwindow_list);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(actionItems.get(position));
                }
                // Null until showPopupwindow has run at least once.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        listView.setAdapter(new PupupWindowAdapter());
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void addAction(ItemInfo item) {
        // Null items are dropped, so every position in the list holds a real ItemInfo.
        if (item != null) {
            actionItems.add(item);
        }
    }

    public void setOnItemClickListener(OnItemOnClickListener listener) {
        // A null argument is ignored, which keeps any listener set earlier.
        if (listener != null) {
            mItemOnClickListener = listener;
        }
    }

    public void showPopupwindow() {
        // Each call builds a new PopupWindow around the same inflated view, full width and as tall
        // as its content; passing true makes it focusable.
        popupWindow = new PopupWindow(popupWindowView, FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomDialog);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(popupWindowView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The dim is applied after showing and is undone only through the dismiss listener
        // registered next.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupDismissListener());
    }

    public void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole Activity window, not the popup: 0.5 dims it to half, 1 makes it
     * fully opaque again.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Runs however the popup closes, whether by row tap, cancel or hidePopupWindow, so the dim
     * never outlives the popup.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Passed back unchanged to the listener, so itemId lets the caller tell actions apart.
     */
    public static class ItemInfo {
        public int itemId;
        public String itemTitle;

        public ItemInfo(int id, String title) {
            itemId = id;
            itemTitle = title;
        }
    }

    public interface OnItemOnClickListener {
        public void onItemClick(ItemInfo item);
    }

    public class PupupWindowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An empty list yields 0 rows, leaving only the cancel text visible.
            if (actionItems != null && actionItems.size() > 0) {
                return actionItems.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (actionItems != null) {
                return actionItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, not ItemInfo.itemId.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceTypeHolder deviceTypeHolder;
            // A new row inflates the item layout and caches its text view in the tag; a recycled
            // row reuses that cached holder.
            if (convertView == null) {
                deviceTypeHolder = new DeviceTypeHolder();
                convertView = inflater.inflate(R.layout.bottom_menu_popup_item, null);
                deviceTypeHolder.itemTextView = (TextView) convertView.findViewById(R.id.menu_item_text);
                convertView.setTag(deviceTypeHolder);
            } else {
                deviceTypeHolder = (DeviceTypeHolder) convertView.getTag();
            }
            ItemInfo item = actionItems.get(position);
            if (item != null && !StringUtil.isEmpty(item.itemTitle)) {
                deviceTypeHolder.itemTextView.setText(item.itemTitle);
            }
            return convertView;
        }

    }

    /**
     * Cached in each row's tag so findViewById runs once per inflated row.
     */
    private class DeviceTypeHolder {
        private TextView itemTextView;
    }
}
