package com.zenlavex.homemate.event;

/**
 * 总的公共得Event，因为是公共的所以不需要设置uid,所以只保留构造函数
 */
public class BaseCommonEvent extends BaseEvent {

    /**
     * @param cmd    命令号
     * @param serial
     * @param result 返回结果，0为正确，其它为错误状态码。
     */
    public BaseCommonEvent(int cmd,int serial, int result) {
        // uid stays null here until setUid() is called.
        super(cmd,serial, result);
    }
}
