/*
 * Turns rows of string values into LineBean objects for ChartViewItem to draw. Each bean carries a
 * point's previous, current and next value, plus the line gradient, the fill gradient and whether
 * to draw a dot. The constructor fixes the style, the maximum value and every color once.
 * getLineBeanArrayList then parses each row, remaps the style of the first two rows for styles 3
 * and 4, and passes each bean to setBeanColorAndPosition. For styles 1 and 2 the line gradient
 * depends on which threshold band currentValue falls in, and only the top band uses explicit stops
 * computed from gradientStartY. The returned list is a single field reused across calls.
 */
package com.zenlavex.homemate.view.custom.charview;

import android.content.Context;
import android.graphics.Color;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

public class ChartViewHelper {
    /**
     * Style code given to the constructor; getLineBeanArrayList may replace it per row, but
     * gradientStartY always reads this base value.
     */
    private int mStyle;
    //最大值
    private float max;
    //等级1颜色  #d22a04
    private int level1Color;
    //等级2颜色  #f55e49
    private int level2Color;
    //等级3颜色  #fea83a
    private int level3Color;
    //等级4颜色  #7ec241
    private int level4Color;
    //等级5颜色  #48bb44
    private int level5Color;

    //绿色折线的颜色 #40c786
    private int greenLineColor;
    //黄色折线的颜色 #fec835
    private int yellowLineColor;
    //绿色区域颜色
    private int startGreenColor;
    /**
     * Fully transparent end of the green fill gradient; the start color has the same RGB at alpha
     * 0x80.
     */
    private int endGreenColor;
    //黄色区域颜色
    private int startYellowColor;
    /**
     * Transparent end of the yellow fill gradient, paired with the half-transparent start color.
     */
    private int endYelloeColor;
    //折线绿色
    private int green;
    //折线黄色
    private int yellow;
    /**
     * Cleared and refilled by each call with non-null data and returned directly, so a list
     * returned earlier changes on the next call.
     */
    private List<LineBean> lineBeanArrayList = new ArrayList<>();


    /**
     * gradientStartY divides by max, so a zero max gives non-finite gradient stops. green and
     * yellow come from app resources; the other colors are fixed ARGB strings.
     */
    public ChartViewHelper(Context context, int style, float max) {
        this.mStyle = style;
        this.max = max;
        level1Color = Color.parseColor("#d22a04");
        level2Color = Color.parseColor("#f55e49");
        level3Color = Color.parseColor("#fea83a");
        level4Color = Color.parseColor("#7ec241");
        level5Color = Color.parseColor("#48bb44");
        greenLineColor = Color.parseColor("#40c786");
        yellowLineColor = Color.parseColor("#fec835");
        startGreenColor = Color.parseColor("#8040c786");
        endGreenColor = Color.parseColor("#0040c786");
        startYellowColor = Color.parseColor("#80fec835");
        endYelloeColor = Color.parseColor("#00fec835");
        green = context.getResources().getColor(R.color.green);
        yellow = context.getResources().getColor(R.color.yellow);
    }

    /**
     * Each row needs at least three entries: previous, current and next. A null entry becomes a
     * null value, and a non-numeric one makes Float.parseFloat throw. Returns null for null data
     * and leaves the stored list as it was; height is passed through only for the gradient stops.
     */
    public List<LineBean> getLineBeanArrayList(String[][] data, float currentValue, float height) {
        if (data != null) {
            lineBeanArrayList.clear();
            int size = data.length;
            for (int i = 0; i < size; i++) {
                LineBean bean = new LineBean();
                bean.setDrawCircle(true);
                Float preData;
                Float currentData;
                Float nextData;
                DataBean dataBean = new DataBean();
                preData = data[i][0] == null ? null : Float.parseFloat(data[i][0]);
                currentData = data[i][1] == null ? null : Float.parseFloat(data[i][1]);
                nextData = data[i][2] == null ? null : Float.parseFloat(data[i][2]);
                dataBean.setPreData(preData);
                dataBean.setCurrentData(currentData);
                dataBean.setNextData(nextData);
                bean.setDataBean(dataBean);
                int mstyle;
                // With more than one row, style 3 maps to 7 for row 0 and 5 for row 1, and style 4
                // maps to 8 and 6. Traced through setBeanColorAndPosition, style 3 gives a green
                // first row and yellow for the rest. Style 4 gives green, then yellow, then green
                // from row 2 on. A single row keeps the base style.
                if (size != 1 && i == 0 && mStyle == 3) {
                    mstyle = 7;
                } else if (size != 1 && i == 1 && mStyle == 3) {
                    mstyle = 5;
                } else if (size != 1 && i == 0 && mStyle == 4) {
                    mstyle = 8;
                } else if (size != 1 && i == 1 && mStyle == 4) {
                    mstyle = 6;
                } else {
                    mstyle = mStyle;
                }
                // Style 9 reaches the last branch of setBeanColorAndPosition, which also turns the
                // dot off.
                if (mStyle == 9) {
                    bean.setDrawCircle(false);
                }
                setBeanColorAndPosition(currentValue, mstyle, bean, height);
                lineBeanArrayList.add(bean);
            }
            return lineBeanArrayList;
        }
        return null;
    }

    /**
     * Styles 1 and 2 share one four-band layout with different thresholds (30/50/100 and
     * 0.04/0.08/0.12) and leave drawCircle as the caller set it. Styles 3 to 8 pick a solid yellow
     * or green line with the matching fill. Any other style gets a green line with no dot. A null
     * position array makes LinearGradient space its colors evenly.
     */
    private void setBeanColorAndPosition(float currentValue, int style, LineBean bean, float Height) {
        if (style == 1) {
            //填充区域渐变色
            bean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            bean.setLayerPosition(null);
            if (currentValue < 30) {
                //当前值为绿色区域
                bean.setColors(new int[]{level4Color, level5Color});
                bean.setPosition(null);
            } else if (currentValue >= 30 && currentValue < 50) {
                //当前值为黄色区域
                bean.setColors(new int[]{level3Color, level4Color, level5Color});
                bean.setPosition(null);
            } else if (currentValue >= 50 && currentValue < 100) {
                //当前值为橙色区域
                bean.setColors(new int[]{level2Color, level3Color, level4Color, level5Color});
                bean.setPosition(null);
            } else {
                //当前值为红色区域
                //高度渐变
                float greenHeight = gradientStartY(Height);
                bean.setColors(new int[]{level1Color, level2Color, level3Color, level4Color, level5Color});
                // Stops: level1 at the top, level2 at greenHeight, then level3 and level4 at 50%
                // and 70% of the way from greenHeight to the bottom. Example with max 200 and
                // Height 100: greenHeight is 50, giving stops 0, 0.5, 0.75, 0.85 and 1.
                bean.setPosition(new float[]{0, greenHeight / Height, (greenHeight + (Height - greenHeight) * 0.5f) / Height, (greenHeight + (Height - greenHeight) * 0.7f) / Height, 1});
            }
        } else if (style == 2) {
            //填充区域渐变色
            bean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            bean.setLayerPosition(null);
            if (currentValue < 0.04f) {
                //当前值为绿色区域
                bean.setColors(new int[]{level4Color, level5Color});
                bean.setPosition(null);
            } else if (currentValue >= 0.04f && currentValue < 0.08f) {
                //当前值为黄色区域
                bean.setColors(new int[]{level3Color, level4Color, level5Color});
                bean.setPosition(null);
            } else if (currentValue >= 0.08f && currentValue < 0.12f) {
                //当前值为橙色区域
                bean.setColors(new int[]{level2Color, level3Color, level4Color, level5Color});
                bean.setPosition(null);
            } else {
                //当前值为红色区域
                //高度渐变
                float greenHeight = gradientStartY(Height);
                bean.setColors(new int[]{level1Color, level2Color, level3Color, level4Color, level5Color});
                // Same stop layout as style 1, with greenHeight derived from the 0.12 threshold.
                bean.setPosition(new float[]{0, greenHeight / Height, (greenHeight + (Height - greenHeight) * 0.5f) / Height, (greenHeight + (Height - greenHeight) * 0.7f) / Height, 1});
            }
        } else if (style == 5 || style == 6 || style == 3) {
            //黄色曲线
            bean.setColors(new int[]{yellow, yellow});
            bean.setPosition(null);
            bean.setDrawCircle(true);
            bean.setLayerColors(new int[]{startYellowColor, endYelloeColor});
            bean.setLayerPosition(null);
        } else if (style == 8 || style == 7 || style == 4) {
            //绿色曲线
            bean.setColors(new int[]{green, green});
            bean.setPosition(null);
            bean.setDrawCircle(true);
            bean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            bean.setLayerPosition(null);
        } else {
            bean.setColors(new int[]{green, green});
            bean.setPosition(null);
            bean.setDrawCircle(false);
            bean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            bean.setLayerPosition(null);
        }
    }


    /**
     * Returns the distance from the top to the top band's lower boundary: the threshold (0.12 for
     * base style 2, otherwise 100) measured down from max and scaled to Height. Example: max 0.24
     * and Height 100 give 0.12 / 0.24 * 100 = 50. A max below the threshold gives a negative
     * result.
     */
    private float gradientStartY(float Height) {
        if (mStyle == 2) {
            //渐变起始高度
            return (max - 0.12f) / max * Height;
        }
        //渐变起始高度
        return (max - 100.0f) / max * Height;
    }
}
