package com.zenlavex.homemate.view.custom.charview;

/**
 * How one piece of the curve is drawn: its point and neighbours, the line's gradient colours and
 * stops, the filled layer's gradient colours and stops (null stops: evenly spread), and whether
 * the point gets a circle.
 */
public class LineBean {
    private DataBean dataBean;
    private int[] colors;
    private float[] position;
    private int[] layerColors;
    private float[] layerPosition;
    private boolean drawCircle;

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }

    public int[] getLayerColors() {
        return layerColors;
    }

    public void setLayerColors(int[] layerColors) {
        this.layerColors = layerColors;
    }

    public float[] getLayerPosition() {
        return layerPosition;
    }

    public void setLayerPosition(float[] layerPosition) {
        this.layerPosition = layerPosition;
    }

    public boolean isDrawCircle() {
        return drawCircle;
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }
}
