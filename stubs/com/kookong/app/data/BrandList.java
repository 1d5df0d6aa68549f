// Stand-in for com.kookong.app.data.BrandList of the Kookong IR code library (no Maven registry
// serves it): the brands of one device type, written from its callers (the brand list is sorted by
// Brand.initial).
package com.kookong.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Brand> brandList = new ArrayList<Brand>();

    public static class Brand implements Serializable {
        private static final long serialVersionUID = 1L;

        public int brandId;
        /** Chinese name. */
        public String cname;
        /** English name. */
        public String ename;
        /** Index letter of the name: "A" to "Z", "#" or "@". */
        public String initial;

        @Override
        public String toString() {
            return "Brand{" + brandId + ", " + ename + "}";
        }
    }
}
