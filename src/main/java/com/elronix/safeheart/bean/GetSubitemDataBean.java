/*
 * Holds the sub-item list of one reply as nested read-only holders: DataBean carries the Table
 * list, and each TableBean row carries a single fSubitem string.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetSubitemData: the sub-items of a special inspection item.
 */
public class GetSubitemDataBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            // Returns the stored list itself, or null when none was ever set.
            return Table;
        }

        public static class TableBean {

            private String fSubitem;

            public String getFSubitem() {
                return fSubitem;
            }
        }
    }
}
