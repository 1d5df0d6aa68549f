package com.velravik.video.sdk.device.constant;

public enum DhcpType {

    MANUAL(0),  //手动
    DHCP(1);    //自动

    private int num;

    DhcpType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    /**
     * 获取DhcpType
     *
     * @param num DhcpType num(DhcpType的值)
     * @return null 无效值
     */
    public static DhcpType getDhcpType(int num) {
        if (num == MANUAL.num)
            return MANUAL;
        if (num == DHCP.num)
            return DHCP;

        // Any value other than 0 or 1 returns null, so callers must check before use.
        return null;
    }
}
