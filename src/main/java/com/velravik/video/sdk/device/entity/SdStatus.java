/*
 * Reports an SD card's state as a SdStatusType plus optional figures: a format progress value and
 * the card's total and free sizes.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.SdStatusType;

/**
 * SD 卡状态; the has flags say whether the sizes and the format progress were reported.
 */
public class SdStatus {

    private SdStatusType type;
    /**
     * formatProgress has no range check here.
     */
    private int formatProgress;
    /**
     * The accessors for this flag are isFormatProgress() and setIsFormatProgress, unlike the
     * isHas/setHas pairs used by the other flags.
     */
    private boolean isFormatProgress;
    private boolean hasSdSize;
    /**
     * sdSize and sdFreeSize read 0 when they were not reported. Check hasSdSize and hasSdFree
     * first, because a 0 here cannot tell a missing value from a real one.
     */
    private long sdSize;
    private boolean hasSdFree;
    private long sdFreeSize;

    public SdStatusType getType() {
        return type;
    }

    public void setType(SdStatusType type) {
        this.type = type;
    }

    public int getFormatProgress() {
        return formatProgress;
    }

    public void setFormatProgress(int formatProgress) {
        this.formatProgress = formatProgress;
    }

    public boolean isFormatProgress() {
        return isFormatProgress;
    }

    public void setIsFormatProgress(boolean isFormatProgress) {
        this.isFormatProgress = isFormatProgress;
    }

    public boolean isHasSdSize() {
        return hasSdSize;
    }

    public void setHasSdSize(boolean hasSdSize) {
        this.hasSdSize = hasSdSize;
    }

    public long getSdSize() {
        return sdSize;
    }

    public void setSdSize(long sdSize) {
        this.sdSize = sdSize;
    }

    public boolean isHasSdFree() {
        return hasSdFree;
    }

    public void setHasSdFree(boolean hasSdFree) {
        this.hasSdFree = hasSdFree;
    }

    public long getSdFreeSize() {
        return sdFreeSize;
    }

    public void setSdFreeSize(long sdFreeSize) {
        this.sdFreeSize = sdFreeSize;
    }
}
