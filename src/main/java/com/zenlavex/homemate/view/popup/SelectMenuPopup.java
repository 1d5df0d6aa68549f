/*
 * Shows a drop-down menu of text rows. Callers add SelectMenu entries with addAction, which marks
 * the list dirty, and show() rebuilds the adapter only when it is dirty before anchoring below a
 * view. Tapping a row dismisses the popup and then reports that SelectMenu and its position to the
 * registered listener.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;

/**
 * SelectMenuPopup
 */
public class SelectMenuPopup extends PopupWindow {

    /**
     * Contex
     */
    private Context mContext;
    /**
     * Screen width
     */
    private int mScreenWidth;
    /**
     * Screen high
     */
    private int mScreenHeight;

    /**
     * Set by addAction and cleanAction and cleared by populateActions, so an unchanged menu keeps
     * its adapter across show() calls.
     */
    private boolean mIsDirty;
    private ListView mListView;
    /**
     * List padding
     */
    protected final int LIST_PADDING = 10;

    // The all matched rect
    private Rect mRect = new Rect();
    // The location value
    private final int[] mLocation = new int[2];

    private int popupGravity = 0;

    private OnItemOnClickListener mItemOnClickListener;
    /**
     * Row positions index straight into this list, both in the adapter and in the click callback.
     */
    private ArrayList<SelectMenu> mActionItems = new ArrayList<SelectMenu>();
    private LayoutInflater inflater;

    /**
     * Interface called on when clicked
     */
    public interface OnItemOnClickListener {
        /**
         * call this method when the item is clicked.
         * @param menu
         * @param position
         */
        void onItemClick(SelectMenu menu, int position);
    }

    /**
     * Return instance of SelectMenuPopup. Will be constructed with ViewGroup.LayoutParams.WRAP_CONTENT values
     */
    public SelectMenuPopup(Context context) {
        // Width and height follow the content, so the menu sizes itself to its rows.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Constructor
     */
    public SelectMenuPopup(Context context, int width, int height) {
        // Focusable plus outside-touchable lets the window take focus and notice touches outside
        // it.
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // set as touchable for outside touches can be detected
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // get screen width
        mScreenWidth = DisplayUtils.getScreenWidth(mContext);
        mScreenHeight = DisplayUtils.getScreenHeight(mContext);
        setWidth(width);
        setHeight(height);

        // A non-null background is what PopupWindow relies on to dismiss on outside touches and
        // the back key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindo_selectmenu_layout, null);
        setContentView(view);
        // Must come after setContentView, since initUI looks up the list inside the content view.
        initUI();
    }

    /**
     * Init mListView
     */
    private void initUI() {
        mListView = (ListView) this.getContentView().findViewById(R.id.title_list);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Closes first and then notifies, so a listener that opens another screen does not
                // leave the menu on top.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * Sets the on item on click listener.
     *
     * @param listener the listener
     */
    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    public void show(View anchor) {
        // A popup whose menu is still empty was never marked dirty, so no adapter is built and an
        // empty window is shown.
        if (mIsDirty) {
            populateActions();
        }
        showAsDropDown(anchor);
    }

    /**
     * Populate actions
     */
    private void populateActions() {
        mIsDirty = false;
        // The adapter reads mActionItems live, so the list stays in step as long as changes mark
        // the flag.
        ListAdapter mAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                DeviceTypeHolder nameValueHolder;
                View nameValueView = view;
                SelectMenu menuItem;
                if (view == null) {
                    nameValueHolder = new DeviceTypeHolder();
                    nameValueView = inflater.inflate(R.layout.select_menu_popup_item, null);
                    nameValueHolder.itemTextView = (TextView) nameValueView.findViewById(R.id.menu_item_text);
                    nameValueView.setTag(nameValueHolder);
                } else
                    nameValueHolder = (DeviceTypeHolder) nameValueView.getTag();
                menuItem = mActionItems.get(position);
                // Clears the text first, so a recycled row never keeps an earlier title when the
                // current entry has none.
                nameValueHolder.itemTextView.setText("");
                if (menuItem != null) {
                    if (!StringUtil.isEmpty(menuItem.mTitle))
                        nameValueHolder.itemTextView.setText(menuItem.mTitle);
                }
                return nameValueView;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Adds the action.
     *
     * @param menu the menu
     */
    public void addAction(SelectMenu menu) {
        // Null entries are ignored and do not mark the menu dirty.
        if (menu != null) {
            mActionItems.add(menu);
            mIsDirty = true;
        }
    }

    /**
     * Clean action.
     */
    public void cleanAction() {
        // Clearing an already empty menu leaves the flag alone, so no needless rebuild follows.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * Return the MenuAction item.
     */
    public SelectMenu getAction(int position) {
        // Positions outside the list return null instead of throwing.
        if (position >= 0 && position < mActionItems.size())
            return mActionItems.get(position);
        else
            return null;
    }

    private class DeviceTypeHolder {
        private TextView itemTextView;
    }
}
