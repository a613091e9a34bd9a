package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTasks and getTaskStatisticsData: a list of tasks.
 */
public class MyTaskListBean {

    private int Code;
    private String Message;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Number of tasks in the whole statistics list (getTaskStatisticsData), not just this page.
         */
        private int fRecordCount;
        private List<TableBean> Table;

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

            public String getFTotalCount() {
                return fTotalCount;
            }
        }
    }
}
