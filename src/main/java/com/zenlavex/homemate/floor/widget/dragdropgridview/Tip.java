package com.zenlavex.homemate.floor.widget.dragdropgridview;

/**
 * A tile of the room grid: the room's id and name, whether it can be dragged and whether its
 * delete mark is hidden.
 */
public class Tip {
    private String id;
    private String tip;
    private boolean draggable;
    private boolean shouldHideDeleteIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isShouldHideDeleteIcon() {
        return shouldHideDeleteIcon;
    }

    public void setShouldHideDeleteIcon(boolean shouldHideDeleteIcon) {
        this.shouldHideDeleteIcon = shouldHideDeleteIcon;
    }
}
