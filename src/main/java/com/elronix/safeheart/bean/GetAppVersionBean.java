/*
 * Holds the version reply. DataBean keeps the rows in Table, and each row has a version number,
 * remark text and a URL.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetAppVer: the newest app version, its notes and its download address.
 */
public class GetAppVersionBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * Kept as an int, so versions compare by number. It stays 0 if never filled.
             */
            private int fVerNum;
            private String fRemark;
            private String fUrl;

            public int getFVerNum() {
                return fVerNum;
            }

            public String getFRemark() {
                return fRemark;
            }

            public String getFUrl() {
                return fUrl;
            }
        }
    }
}
