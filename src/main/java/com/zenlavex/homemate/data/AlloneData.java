/*
 * Bundles the keys of one remote for display: a list and an Integer-keyed map of code-library
 * keys, and the same pair for learned keys. It is a plain holder, and every field stays null or
 * false until its setter runs.
 */
package com.zenlavex.homemate.data;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.bo.KKIr;

import java.util.HashMap;
import java.util.List;

/**
 * 遥控器按键的分组: keys shown on the main page (by fid) and the remaining keys, for a code-library
 * remote (IrKey) or a learned remote (KKIr).
 */
public class AlloneData {

    private boolean hasNumber;
    /**
     * Setters store the passed list and map references as given, so nothing here keeps a list and
     * its map in step; the caller must fill both.
     */
    private List<IrData.IrKey> irKeys;
    private HashMap<Integer, IrData.IrKey> keyHashMap;
    private List<KKIr> irLearnKeys;
    private HashMap<Integer, KKIr> keyLearnHashMap;

    public boolean isHasNumber() {
        return hasNumber;
    }

    public void setHasNumber(boolean hasNumber) {
        this.hasNumber = hasNumber;
    }

    public List<IrData.IrKey> getIrKeys() {
        return irKeys;
    }

    public void setIrKeys(List<IrData.IrKey> irKeys) {
        this.irKeys = irKeys;
    }

    public HashMap<Integer, IrData.IrKey> getKeyHashMap() {
        return keyHashMap;
    }

    public void setKeyHashMap(HashMap<Integer, IrData.IrKey> keyHashMap) {
        this.keyHashMap = keyHashMap;
    }

    public List<KKIr> getIrLearnKeys() {
        return irLearnKeys;
    }

    public void setIrLearnKeys(List<KKIr> irLearnKeys) {
        this.irLearnKeys = irLearnKeys;
    }

    public HashMap<Integer, KKIr> getKeyLearnHashMap() {
        return keyLearnHashMap;
    }

    public void setKeyLearnHashMap(HashMap<Integer, KKIr> keyLearnHashMap) {
        this.keyLearnHashMap = keyLearnHashMap;
    }
}
