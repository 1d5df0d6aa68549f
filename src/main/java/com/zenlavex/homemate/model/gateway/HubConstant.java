/*
 * Upgrade names two int states for a hub upgrade: 0 while upgrading, 1 when finished.
 */
package com.zenlavex.homemate.model.gateway;

public class HubConstant {

    public class Upgrade {
        public static final int UPGRADING = 0;
        public static final int FINISH = 1;
    }

}
