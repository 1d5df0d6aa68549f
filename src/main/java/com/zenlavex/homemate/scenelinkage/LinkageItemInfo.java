/*
 * A SmartScene with a sort number, which LinkageFragment seeds from the linkage sequence and
 * rewrites while dragging.
 */
package com.zenlavex.homemate.scenelinkage;

import com.zenlavex.homemate.bo.SmartScene;

/**
 * 拖拽列表的数据基类
 */
public class LinkageItemInfo extends SmartScene {

    private int memberSortNum;

    public int getMemberSortNum() {
        return memberSortNum;
    }

    public void setMemberSortNum(int memberSortNum) {
        this.memberSortNum = memberSortNum;
    }


}
