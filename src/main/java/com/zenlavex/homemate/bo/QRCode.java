/*
 * Serializable QR-code record that adds an ID, a type, a picture address and a serial number to
 * the delete flag and device ID kept by DeviceDescBaseBo. The full constructor hands delFlag and
 * deviceId to the superclass before it sets its own fields. The empty constructor leaves every
 * field declared here null.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class QRCode extends DeviceDescBaseBo implements Serializable {
    /**
     * 二维码ID
     */
    private String qrCodeId;
    /**
     * 类型
     */
    private String type;
    /**
     * 图片的地址
     */
    private String picUrl;
    /**
     * 二维码的序列号
     */
    private String qrCodeNo;


    public QRCode() {
    }

    public QRCode(String qrCodeId, String type, String picUrl, String qrCodeNo, int delFlag, String deviceId) {
        super(delFlag, deviceId);
        this.qrCodeId = qrCodeId;
        this.type = type;
        this.picUrl = picUrl;
        this.qrCodeNo = qrCodeNo;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getQrCodeNo() {
        return qrCodeNo;
    }

    public void setQrCodeNo(String qrCodeNo) {
        this.qrCodeNo = qrCodeNo;
    }

    /**
     * Lists the four fields declared here, then appends the superclass text; qrCodeId is printed
     * without quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "QRCode{" +
                "qrCodeId=" + qrCodeId +
                ", type='" + type + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", qrCodeNo='" + qrCodeNo + '\'' +
                "} " + super.toString();
    }
}
