/*
 * Contract for starting and stopping a repeated hub upgrade check by uid.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

public interface IMulCheckHubUpgrade {
    void checkUpgrade(String uid);

    void stopCheckUpgrade();
}
