// Stand-in for com.kookong.app.data.IrDataList of the Kookong IR code library (no Maven registry
// serves it): the code sets answered for a list of remote ids, written from its callers.
package com.kookong.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IrDataList implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<IrData> irDataList;

    public IrDataList(List<IrData> irDataList) {
        this.irDataList = new ArrayList<IrData>(irDataList);
    }

    /** The code sets in the order the ids were asked for (an ArrayList, so it is Serializable). */
    public List<IrData> getIrDataList() {
        return irDataList;
    }
}
