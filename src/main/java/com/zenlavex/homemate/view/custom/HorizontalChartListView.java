/*
 * Keeps one item of a horizontal list marked as selected: the item whose left edge falls in the
 * slot checkIndex item widths from the list's left edge. Each child is expected to be a ViewGroup
 * holding a ChartViewItem first and a TextView second. Both layout and each scroll callback walk
 * the visible children. They check the item in that slot and recolor its label, and they uncheck
 * and recolor the others. When the item in the slot differs from the last one reported, a message
 * carrying it goes to a Handler, which passes the item and the integer in its tag to the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.charview.ChartViewItem;

public class HorizontalChartListView extends RecyclerView {

    /**
     * 被选中View指向的这个View
     */
    private View targetView;
    /**
     * 当前被选中View
     */
    private View currentView;
    /**
     * 保存上一个被选中View(防止重复触发setOnItemScrollChangeListener中onChange)
     */
    private View temporaryView;

    /**
     * Slot, counted in item widths from the list's left edge, in which an item counts as selected;
     * it is 0 until setCheckIndex is called.
     */
    private int checkIndex;
    private OnItemScrollChangeListener mItemScrollChangeListener;

    /**
     * 选中时的字体颜色
     */
    private int selectTextColor;
    /**
     * 未被选中时的字体颜色
     */
    private int unSelectTextColor;


    public HorizontalChartListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectTextColor = getResources().getColor(R.color.temprature_green);
        unSelectTextColor = getResources().getColor(R.color.energy_bar);

        this.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // centerUnCheckViewFlag marks that the item in the slot was found.
                // centerCheckViewFlag marks that an already checked item was seen, inside or
                // outside the slot. Once both are set, the old and new selections have been
                // handled, so the loop stops early and leaves later children untouched.
                boolean centerCheckViewFlag = false;
                boolean centerUnCheckViewFlag = false;

                // 获取这次触摸可见子View数量
                int childCount = HorizontalChartListView.this.getChildCount();

                // 遍历可见子View
                for (int i = 0; i < childCount; i++) {
                    // 获取子View(item)
                    ViewGroup view = (ViewGroup) HorizontalChartListView.this.getChildAt(i);
                    // 获取子View(item)中的ChartViewItem对象
                    ChartViewItem chartViewItem = (ChartViewItem) view.getChildAt(0);
                    // 获取子View中的TextView对象
                    TextView textView = (TextView) view.getChildAt(1);
                    // The slot test is strict on both sides and uses each item's own width. For
                    // example, with width 100 and checkIndex 2 the left edge must lie strictly
                    // between 150 and 250, so an edge of exactly 150 selects nothing on this pass.
                    if (view.getLeft() > checkIndex * view.getWidth() - view.getWidth() / 2
                            && view.getLeft() < checkIndex * view.getWidth() + view.getWidth() / 2) {
                        // 取得竖型指示器中心指向的View
                        currentView = chartViewItem;

                        // 已经被选中了就不作任何设置IF语句
                        if (chartViewItem.isCheck()) {
                            centerCheckViewFlag = true;
                            centerUnCheckViewFlag = true;
                        } else {
                            chartViewItem.setCheck(true);
                            textView.setTextColor(selectTextColor);
                            centerUnCheckViewFlag = true;
                        }
                    } else {
                        if (chartViewItem.isCheck()) {
                            centerCheckViewFlag = true;
                        }

                        chartViewItem.setCheck(false);
                        textView.setTextColor(unSelectTextColor);
                    }

                    if (centerCheckViewFlag && centerUnCheckViewFlag) {
                        break;
                    }
                }

                // Compares by identity against the last item sent, so a scroll that keeps the same
                // item in the slot does not notify again. currentView stays null, and nothing is
                // sent, until some item first lands in the slot.
                if (currentView != temporaryView) {
                    temporaryView = currentView;

                    // 发送消息
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = currentView;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread
     * creating this view, later and not inside the scroll or layout call that sent them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mItemScrollChangeListener != null) {
                    View view = (View) msg.obj;
                    // The tag read is the ChartViewItem's, not its parent's; an item without a
                    // tag, or tagged -1, is not reported.
                    Object object = view.getTag();
                    if (object != null) {
                        int position = (int) object;
                        if (position == -1) {
                            return;
                        }
                        mItemScrollChangeListener.onChange(view, position);
                    }
                }
            }
        }
    };

    /**
     * Returns the tag of the item last found in the slot, or -1 if no item has been found yet.
     */
    public int getPosition() {
        if (currentView != null) {
            return (int) currentView.getTag();
        } else {
            return -1;
        }
    }

    /**
     * 设置与此竖轴View.
     *
     * @param targetView
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * 设置被选中view的index(也就是它是位于所有可见Item中的第几个位置)
     *
     * @param checkIndex
     */
    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    public int getCheckIndex() {
        return this.checkIndex;
    }

    /**
     * 设置Item改变的时候的监听者
     *
     * @param itemScrollChangeListener
     */
    public void setOnItemScrollChangeListener(
            OnItemScrollChangeListener itemScrollChangeListener) {
        this.mItemScrollChangeListener = itemScrollChangeListener;
    }

    /**
     * 平滑滚动到指定位置,负数时忽略
     *
     * @param position
     */
    public void setCheckPosition(int position) {
        if (position < 0) {
            return;
        }
        // Only starts the scroll; the selection and the listener call follow from onScrolled as
        // items move.
        this.smoothScrollToPosition(position);
    }

    /**
     * 当前Item选中后的文字颜色
     *
     * @param color
     */
    public void setSelectTextColor(int color) {
        this.selectTextColor = color;
        // Requesting layout makes onLayout recolor the visible labels with the new color.
        this.requestLayout();
    }

    /**
     * 当前Item没选中后的文字颜色
     *
     * @param color
     */
    public void setUnSelectTextColor(int color) {
        this.unSelectTextColor = color;
        this.requestLayout();
    }

    /**
     * 将位于checkIndex位置的item设为选中
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 获取可见子View的数量
        int childCount = HorizontalChartListView.this.getChildCount();

        // 遍历子View找出中间元素的对象
        for (int i = 0; i < childCount; i++) {
            // 获取子View(item)
            ViewGroup viewGroup = (ViewGroup) HorizontalChartListView.this.getChildAt(i);
            // 获取子View(item)中的ChartViewItem对象
            ChartViewItem chartViewItem = (ChartViewItem) viewGroup.getChildAt(0);
            // 获取子View(item)中的TextView对象
            TextView textView = (TextView) viewGroup.getChildAt(1);
            if (viewGroup.getLeft() > checkIndex * viewGroup.getWidth() - viewGroup.getWidth() / 2
                    && viewGroup.getLeft() < checkIndex * viewGroup.getWidth() + viewGroup.getWidth() / 2) {
                // 取得竖型指示器中心指向的View
                currentView = chartViewItem;
                chartViewItem.setCheck(true);
                textView.setTextColor(selectTextColor);
            } else {
                chartViewItem.setCheck(false);
                textView.setTextColor(unSelectTextColor);
            }
        }

        // Uses the same change test as onScrolled, so a layout that leaves the same item in the
        // slot sends nothing.
        if (currentView != temporaryView) {
            temporaryView = currentView;

            // 发送消息
            Message msg = new Message();
            msg.what = 0;
            msg.obj = currentView;
            handler.sendMessage(msg);
        }
    }

    /**
     * onChange receives the selected ChartViewItem and the integer in its tag.
     */
    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }
}
