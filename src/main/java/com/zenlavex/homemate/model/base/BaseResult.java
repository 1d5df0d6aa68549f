/*
 * Serializable carrier of a result code for a uid, plus serial and cmd; the two-argument
 * constructor sets only uid and result, leaving serial and cmd at 0, and toString prints all four.
 */
package com.zenlavex.homemate.model.base;

import java.io.Serializable;

public class BaseResult implements Serializable{
    public String uid;
    public int result;
    public int serial;
    public int cmd;

    public BaseResult() {
    }

    public BaseResult(String uid, int result) {
        this.uid = uid;
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "uid='" + uid + '\'' +
                ", result=" + result +
                ", serial=" + serial +
                ", cmd=" + cmd +
                '}';
    }
}
