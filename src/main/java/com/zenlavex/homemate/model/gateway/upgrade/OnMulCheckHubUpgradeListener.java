package com.zenlavex.homemate.model.gateway.upgrade;

/**
 * Receives MulCheckHubUpgrade results on the main thread; onError gets codes such as 1, 319 or
 * 322.
 */
public interface OnMulCheckHubUpgradeListener {

    /**
     * 正在升级
     *
     * @param uid
     */
    void onHubUpgrading(String uid);

    /**
     * 升级完成
     *
     * @param uid
     */
    void onHubUpgradeFinish(String uid);

    /**
     * 出错
     *
     * @param result
     */
    void onError(int result);

}
