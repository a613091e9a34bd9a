/*
 * Holds the sub-task reply. DataBean wraps a Table list whose rows give an id, a title, an
 * employee name and a status name, all as strings.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetChildTasks: the sub-tasks of a task.
 */
public class GetChildTasksBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fID;
            private String fTitle;
            private String fEmployeeName;
            /**
             * The status arrives as text rather than a code, and no method here maps it to
             * anything else.
             */
            private String fStatusName;

            public String getFID() {
                return fID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFStatusName() {
                return fStatusName;
            }
        }
    }
}
