/*
 * Record of one failed binding, carried in the BindFail lists of the bind and linkage callbacks:
 * bindId and itemId locate it, result carries its code, and every setter stores its value
 * unchecked.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 一个绑定失败的项: the binding, its item and the error code.
 */
public class BindFail implements Serializable {
    private String bindId;
    private int itemId;
    private int result;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
