/*
 * Mutable holder for one int, the current security value, exposed through a getter and setter.
 */
package com.zenlavex.homemate.security.adapters;

public class Head {
    private int mCurrentSecurity;

    public int getmCurrentSecurity() {
        return mCurrentSecurity;
    }

    public void setmCurrentSecurity(int currentSecurity) {
        this.mCurrentSecurity = currentSecurity;
    }
}
