/*
 * Holds the reminder config reply. DataBean keeps a Table list of key and value string pairs.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetRemendCfg: the reminder choices offered when a task is launched.
 */
public class GetRemendCfgBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * Both are strings and stay null until filled. Nothing here limits which keys may
             * appear.
             */
            private String fDicKey;
            private String fDicValue;

            public String getFDicKey() {
                return fDicKey;
            }

            public String getFDicValue() {
                return fDicValue;
            }
        }
    }
}
