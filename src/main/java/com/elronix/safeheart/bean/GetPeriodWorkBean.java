/*
 * Holds the period work reply. DataBean keeps a Table list, and each row has an id fCID, a title,
 * the employee name and a finish flag.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetPeriodWork: the periods of a periodic work item and whether each is done.
 */
public class GetPeriodWorkBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fCID;
            private String fTitle;
            private String fEmployeeName;
            /**
             * An int rather than a boolean. If never filled it stays 0, so a missing value reads
             * the same as 0.
             */
            private int fIsFinish;

            public String getFCID() {
                return fCID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public int getFIsFinish() {
                return fIsFinish;
            }
        }
    }
}
