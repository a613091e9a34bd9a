/*
 * Holds the post confirmation reply with two lists in DataBean. Table rows pair a post id with its
 * name, and Table1 rows hold one duty text each.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GETPostIsAffirm: the user's posts (Table) and the duties of the post (Table1) to be
 * confirmed.
 */
public class GetPostIsAffirmBean {

    public static class DataBean {

        private List<TableBean> Table;
        private List<Table1Bean> Table1;

        public List<TableBean> getTable() {
            return Table;
        }

        public List<Table1Bean> getTable1() {
            return Table1;
        }

        public static class TableBean {

            private String fEntPositionId;
            private String fPositionName;

            public String getFEntPositionId() {
                return fEntPositionId;
            }

            public String getFPositionName() {
                return fPositionName;
            }
        }

        /**
         * A duty row holds no post id, so nothing in the row ties a duty to a given post.
         */
        public static class Table1Bean {

            private String fDuty;

            public String getFDuty() {
                return fDuty;
            }
        }
    }
}
