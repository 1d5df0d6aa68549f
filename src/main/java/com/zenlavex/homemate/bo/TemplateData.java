/*
 * Holds one infrared template record as a serializable BaseBo: its own id, a model id, a data
 * string, a save mode and a template number. It has only plain accessors and a constructor that
 * passes the sync fields up to BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class TemplateData extends BaseBo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
     */
    private static final long serialVersionUID = -1728163668169958978L;

    /**
     * The field name is used exactly as it stands by its accessors and by toString.
     */
    private String templateDateId;
    private String modelId;// 红外设备modelId
    private String data;// DefaultIrData
    /**
     * Per this comment, 1 means the record is synced to the server and 0 means it is not; other
     * values are not rejected.
     */
    private int saveType;// 保存方式(1，同步服务器；0服务器不同步)
    private int tmpId;// 红外设备TmpId

    public TemplateData() {
    }

    public TemplateData(String uid, String familyId, int syncStatus, long updateTime, String templateDateId, String modelId, String data, int saveType, int tmpId) {
        super(uid, familyId, syncStatus, updateTime);
        this.templateDateId = templateDateId;
        this.modelId = modelId;
        this.data = data;
        this.saveType = saveType;
        this.tmpId = tmpId;
    }

    public String getTemplateDateId() {
        return templateDateId;
    }

    public void setTemplateDateId(String templateDateId) {
        this.templateDateId = templateDateId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getTmpId() {
        return tmpId;
    }

    public void setTmpId(int tmpId) {
        this.tmpId = tmpId;
    }

    @Override
    public String toString() {
        return "TemplateData{" +
                "templateDateId='" + templateDateId + '\'' +
                ", saveType='" + saveType + '\'' +
                ", modelId=" + modelId +
                ", data=" + data +
                ", tmpId='" + tmpId + '\'' +
                '}';
    }
}
