/*
 * Holds one linkage: its id, name, a pause flag and a sort sequence, on top of BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 联动表 (linkage): a linkage; its conditions and outputs refer to it by linkageId.
 */
public class Linkage extends BaseBo implements Serializable {
    /**
     * Pause flag as an int, not a boolean; no range is set here.
     */
    private int isPause;
    private String linkageId;
    private String linkageName;
    /**
     * Sort position among linkages; nothing here checks that it is unique.
     */
    private int sequence;

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
