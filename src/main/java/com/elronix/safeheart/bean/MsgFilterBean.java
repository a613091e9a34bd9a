/*
 * Read-only holder for the choices of a message filter, each a value plus the label shown for it.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetFlter: the filter choices of a message list.
 */
public class MsgFilterBean {

    public static class DataBean {
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        /**
         * One choice: fFilter is the value GetMsg filters by ("-1" all), fName its label.
         */
        public static class TableBean {
            /**
             * Kept as a string, so the value for all choices is compared as text, not as a number.
             */
            private String fFilter;
            private String fName;

            public String getFFilter() {
                return fFilter;
            }

            public String getFName() {
                return fName;
            }
        }
    }
}
