/*
 * Read-only holder for one page of templates, each with an id (fTID) and a name (fTName).
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTaskTempletList: one page of task templates.
 */
public class GetTaskTempletListBean {

    public static class DataBean {

        private List<PageListBean> PageList;

        public List<PageListBean> getPageList() {
            // Returns the stored list, or null if none was set; it holds only the items of the
            // page this reply covers.
            return PageList;
        }

        public static class PageListBean {

            private String fTID;
            private String fTName;

            public String getFTID() {
                return fTID;
            }

            public String getFTName() {
                return fTName;
            }
        }
    }
}
