/*
 * Read-only holder for a list of special inspections, each with an id (fSID) and a display name
 * (fName).
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTSpecialData: the special inspections of a school.
 */
public class GetTSpecialDataBean {

    public static class DataBean {

        private List<SpecialListBean> SpecialList;

        public List<SpecialListBean> getSpecialList() {
            // Returns the stored list itself, or null when none was ever set, so callers should
            // check it before iterating.
            return SpecialList;
        }

        public static class SpecialListBean {

            private String fSID;
            private String fName;

            public String getFSID() {
                return fSID;
            }

            public String getFName() {
                return fName;
            }
        }
    }
}
