/*
 * Holds the image report type reply. DataBean keeps a Table list of rows, each pairing an id with
 * a display name.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetImgUpTypeList: the kinds of image report a user can pick.
 */
public class GetImgUpTypeListBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * Both fields are strings and stay null until filled.
             */
            private String fID;
            private String fName;

            public String getFID() {
                return fID;
            }

            public String getFName() {
                return fName;
            }
        }
    }
}
