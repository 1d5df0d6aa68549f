/*
 * Adds to an inherited Action the id of the linkage it belongs to, its own id, an output type and
 * an item id.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 联动输出表: one action of a linkage (the Action part), linked to its linkage by linkageId.
 */
public class LinkageOutput extends Action implements Serializable {
    /**
     * itemId has a getter but no setter, so it stays 0 unless it is filled outside the setters.
     */
    private int itemId;
    private String linkageId;
    private String linkageOutputId;
    /**
     * Output type as a bare int; no values are defined here.
     */
    private int outputType;

    public int getItemId() {
        return itemId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getLinkageOutputId() {
        return linkageOutputId;
    }

    public void setLinkageOutputId(String linkageOutputId) {
        this.linkageOutputId = linkageOutputId;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }
}
