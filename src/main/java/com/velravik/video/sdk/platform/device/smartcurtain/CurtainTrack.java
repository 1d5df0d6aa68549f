/*
 * Holds one curtain track's number and state, with TrackState mapping the codes 0x01 to 0x03 to
 * open, close and stop.
 */
package com.velravik.video.sdk.platform.device.smartcurtain;

/**
 * 智能窗帘轨道模型
 */
public class CurtainTrack {

    private int trackNo;

    //轨道状态值
    private int trackStateValue;

    //轨道状态
    private TrackState trackState;

    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    public int getTrackNo() {
        return trackNo;
    }

    /**
     * Neither setter derives the other field, so trackStateValue and trackState agree only if the
     * caller sets both.
     */
    public void setTrackStateValue(int trackStateValue) {
        this.trackStateValue = trackStateValue;
    }

    public int getTrackStateValue() {
        return trackStateValue;
    }

    public void setTrackState(TrackState trackState) {
        this.trackState = trackState;
    }

    public TrackState getTrackState() {
        return trackState;
    }

    public enum TrackState{
        OPEN(0x01),
        CLOSE(0x02),
        STOP(0x03);

        private int state;

        TrackState(int state){
            this.state = state;
        }

        public int getState() {
            return state;
        }

        /**
         * Unknown codes, including 0, return null, so callers must check before calling getState
         * on the result.
         */
        public static TrackState getTrackState(int state){
            if(state == OPEN.state){
                return OPEN;
            }else if(state == CLOSE.state){
                return CLOSE;
            }else if(state == STOP.state){
                return STOP;
            }else {
                return null;
            }
        }
    }
}
