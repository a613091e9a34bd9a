/*
 * Gson target for task list replies: DataBean holds the record count and the Table rows, and each
 * TableBean is one task whose private fields are filled by name from the JSON keys, so renaming a
 * field breaks its mapping. Every task value, times and counts included, arrives as a string and
 * is handed out unparsed.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTasks and getTaskStatisticsData: a list of tasks.
 */
public class MyTaskListBean {

    public static class DataBean {

        /**
         * Number of tasks in the whole statistics list (getTaskStatisticsData), not just this page.
         */
        private int fRecordCount;
        /**
         * Null if the reply carries no Table key, so callers check before iterating.
         */
        private List<TableBean> Table;

        /**
         * Zero when the reply leaves out the count, since the field is a primitive int.
         */
        public int getFRecordCount() {
            return fRecordCount;
        }

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fTaskID;
            private String fTaskTypeName;
            private String ftitle;
            private String fContent;
            private String fCreateUserName;
            private String fEmployeeName;
            private String fStatusName;
            /**
             * Begin and end times are strings in the server's format; nothing here parses them or
             * checks their order.
             */
            private String fBeginTime;
            private String fEndTime;
            /**
             * When the task was finished.
             */
            private String fUptime;
            /**
             * Number of sub-tasks.
             */
            private String fTotalCount;

            public String getFTaskID() {
                return fTaskID;
            }

            public String getfTaskTypeName() {
                return fTaskTypeName;
            }

            public String getFtitle() {
                return ftitle;
            }

            public String getfContent() {
                return fContent;
            }

            public String getfCreateUserName() {
                return fCreateUserName;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFStatusName() {
                return fStatusName;
            }

            public String getfBeginTime() {
                return fBeginTime;
            }

            public String getFEndTime() {
                return fEndTime;
            }

            public String getFUptime() {
                return fUptime;
            }

            /**
             * Returned as sent; a caller that needs a number has to parse it and handle a missing
             * value.
             */
            public String getFTotalCount() {
                return fTotalCount;
            }
        }
    }
}
