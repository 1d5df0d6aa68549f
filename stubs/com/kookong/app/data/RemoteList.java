// Stand-in for com.kookong.app.data.RemoteList of the Kookong IR code library (no Maven registry
// serves it): the remote ids that match a brand query, written from its callers.
package com.kookong.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoteList implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Matching remote ids, best match first; always an ArrayList, possibly empty. */
    public List<Integer> rids = new ArrayList<Integer>();
}
