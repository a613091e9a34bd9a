/*
 * Holds a work item's summary rows and its child rows as two separate lists. Table rows carry the
 * title, the owner, a finish flag and counts. Table1 rows carry the child's own ids, title, period
 * and finish flag. Nothing in this class links the two lists.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetWorkChild: a work item (Table) and its child items (Table1).
 */
public class GetWorkChildBean {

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

            private String fTitle;
            private String fUserID;
            private String fEmployeeName;
            /**
             * fIsFinish is an int flag rather than a boolean, and it reads as 0 when unset.
             */
            private int fIsFinish;
            /**
             * fSumCount, fDo and fDoPCT are strings, so any percentage or progress bar built from
             * them must parse them first.
             */
            private String fSumCount;
            private String fDo;
            private String fDoPCT;

            public String getFTitle() {
                return fTitle;
            }

            public String getfUserID() {
                return fUserID;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public int getFIsFinish() {
                return fIsFinish;
            }

            public String getFSumCount() {
                return fSumCount;
            }

            public String getFDo() {
                return fDo;
            }

            public String getFDoPCT() {
                return fDoPCT;
            }
        }

        public static class Table1Bean {

            /**
             * fCID and fDID are two separate ids of a child row, both kept as strings.
             */
            private String fCID;
            private String fDID;
            private String fTitle;
            private int fPeriod;
            private int fIsFinish;

            public String getFCID() {
                return fCID;
            }

            public String getFDID() {
                return fDID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public int getFPeriod() {
                return fPeriod;
            }

            public int getFIsFinish() {
                return fIsFinish;
            }
        }
    }
}
