/*
 * Read-only holder for status and count pairs, with one TableBean row per status.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetHidAndTaskCount: counts per status for the "mine" page.
 */
public class MineBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * Both values are ints, so an unset field reads as 0.
             */
            private int fStatus;
            private int fCount;

            public int getFStatus() {
                return fStatus;
            }

            public int getFCount() {
                return fCount;
            }
        }
    }
}
