/*
 * Contract for requesting hub and server keys, registering IRequestKeyXListener callbacks for
 * results, and asking whether a server or hub key request is pending.
 */
package com.zenlavex.homemate.model.base;

public interface IRequestKey {
    void setRequestKeyListener(IRequestKeyXListener requestKeyListener);

    void removeRequestKeyListener(IRequestKeyXListener requestKeyListener);

    void requestHubKey(String uid, boolean hasLan);

    void requestServerKey(String uid, boolean hasNet);

    boolean isDoingRequestServerKey();

    boolean isDoingRequestHubKey(String mUID);
}
