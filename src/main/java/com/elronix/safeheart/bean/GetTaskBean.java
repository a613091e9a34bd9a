/*
 * Holds a response envelope with paged task data: a record count, a page count, an int flag and
 * two lists of the same task-row type. Accessor names are mixed, some getfX and some getFX, so the
 * JavaBeans property names derived from them differ in case even where the fields look alike.
 * Nothing ties the counts to the list sizes, and every list is null until set.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetTaskBean {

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
         * fRecordCount and fPageCount are independent ints. Nothing checks them against each other
         * or against the size of either list, and both are 0 when unset.
         */
        private int fRecordCount;
        private int fPageCount;
        private int fIsSel;
        /**
         * PageList and TaskList share an element type but are separate references. Setting one
         * leaves the other as it was.
         */
        private List<TaskListBean> PageList;
        private List<TaskListBean> TaskList;

        /**
         * The lowercase f after get gives the JavaBeans property fRecordCount. By contrast,
         * getFIsSel below yields FIsSel, because its first two letters after get are capitals.
         */
        public int getfRecordCount() {
            return fRecordCount;
        }

        public void setfRecordCount(int fRecordCount) {
            this.fRecordCount = fRecordCount;
        }

        public int getfPageCount() {
            return fPageCount;
        }

        public void setfPageCount(int fPageCount) {
            this.fPageCount = fPageCount;
        }

        public List<TaskListBean> getPageList() {
            return PageList;
        }

        public void setPageList(List<TaskListBean> pageList) {
            // The parameter is named pageList, which differs from the field only in case, so the
            // assignment needs no this prefix. It still targets the field.
            PageList = pageList;
        }

        public int getFIsSel() {
            return fIsSel;
        }

        public void setFIsSel(int fIsSel) {
            this.fIsSel = fIsSel;
        }

        public List<TaskListBean> getTaskList() {
            return TaskList;
        }

        public void setTaskList(List<TaskListBean> TaskList) {
            this.TaskList = TaskList;
        }

        /**
         * One task row: three strings and seven ints. The ints, including fIsEnd, fIsUnusual and
         * fCheckType, are stored as numbers rather than booleans and default to 0.
         */
        public static class TaskListBean {

            private String fCarrytID;
            private String fCarrytName;
            private int fCarryPeriod;
            private int fCount;
            private int fCarrytNum;
            private int fIsEnd;
            private String fCarrytTime;
            private int fIsUnusual;
            private String fStatusName;
            private int fCheckType;

            /**
             * fStatusName is a separate string. Nothing derives it from or checks it against any
             * of the int fields.
             */
            public String getfStatusName() {
                return fStatusName;
            }

            public void setfStatusName(String fStatusName) {
                this.fStatusName = fStatusName;
            }

            public int getfIsUnusual() {
                return fIsUnusual;
            }

            public void setfIsUnusual(int fIsUnusual) {
                this.fIsUnusual = fIsUnusual;
            }


            public String getFCarrytID() {
                return fCarrytID;
            }

            public void setFCarrytID(String fCarrytID) {
                this.fCarrytID = fCarrytID;
            }

            public String getFCarrytName() {
                return fCarrytName;
            }

            public void setFCarrytName(String fCarrytName) {
                this.fCarrytName = fCarrytName;
            }

            public int getFCarryPeriod() {
                return fCarryPeriod;
            }

            public void setFCarryPeriod(int fCarryPeriod) {
                this.fCarryPeriod = fCarryPeriod;
            }

            public int getFCount() {
                return fCount;
            }

            public void setFCount(int fCount) {
                this.fCount = fCount;
            }

            public int getFCarrytNum() {
                return fCarrytNum;
            }

            public void setFCarrytNum(int fCarrytNum) {
                this.fCarrytNum = fCarrytNum;
            }

            public int getFIsEnd() {
                return fIsEnd;
            }

            public void setFIsEnd(int fIsEnd) {
                this.fIsEnd = fIsEnd;
            }

            public String getFCarrytTime() {
                return fCarrytTime;
            }

            public void setFCarrytTime(String fCarrytTime) {
                this.fCarrytTime = fCarrytTime;
            }

            public int getFCheckType() {
                return fCheckType;
            }

            public void setFCheckType(int fCheckType) {
                this.fCheckType = fCheckType;
            }
        }
    }
}
