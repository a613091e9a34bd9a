/*
 * Holds a response envelope whose data carries two independent lists: template task rows and
 * attached-file rows. Template rows mix plain string and int fields with two java.util.Date fields
 * and a remind type that starts at -1 instead of 0. All members are plain accessors with no
 * validation or copying, so lists and strings are null until set.
 */
package com.elronix.safeheart.bean;

import java.util.Date;
import java.util.List;

public class GetTaskTempletSonListBean {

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
         * TempTaskList and TaskFileList are separate lists. Nothing links a file to a task row
         * here, and both are null until set.
         */
        private List<TempTaskListBean> TempTaskList;
        private List<TaskFileListBean> TaskFileList;

        public List<TempTaskListBean> getTempTaskList() {
            return TempTaskList;
        }

        public void setTempTaskList(List<TempTaskListBean> TempTaskList) {
            this.TempTaskList = TempTaskList;
        }

        public List<TaskFileListBean> getTaskFileList() {
            return TaskFileList;
        }

        public void setTaskFileList(List<TaskFileListBean> TaskFileList) {
            this.TaskFileList = TaskFileList;
        }


        public static class TempTaskListBean {

            /**
             * startDate and endDate are mutable Date objects stored by reference. Changing a Date
             * returned by the getter changes the one held by this row, and nothing checks that
             * start comes before end.
             */
            private Date startDate;
            private Date endDate;
            private String fUserId;
            private String fSID;
            private String fTID;
            private String fSName;
            private String fExplain;
            private String fPost;
            private String fPointOut;
            /**
             * fPeriod is an int and fPeriodName a separate string. Nothing keeps the two in step.
             */
            private int fPeriod;
            private String fPeriodName;
            /**
             * fETime is a String, not a Date like startDate and endDate, so it is never parsed or
             * compared here.
             */
            private String fETime;
            /**
             * Starts at -1, so a row whose remind type was never set reports -1 rather than the
             * int default of 0.
             */
            private int fRemindType = -1;
            /**
             * Separate text that is not derived from fRemindType, so it can disagree with the int
             * value.
             */
            private String fRemindTypeName;

            /**
             * Accessors in this class mix getfX and getFX names. This changes the derived
             * JavaBeans property names but not the fields they read.
             */
            public String getfRemindTypeName() {
                return fRemindTypeName;
            }

            public void setfRemindTypeName(String fRemindTypeName) {
                this.fRemindTypeName = fRemindTypeName;
            }

            public int getfRemindType() {
                return fRemindType;
            }

            public void setfRemindType(int fRemindType) {
                this.fRemindType = fRemindType;
            }


            public Date getStartDate() {
                return startDate;
            }

            public void setStartDate(Date startDate) {
                this.startDate = startDate;
            }

            public Date getEndDate() {
                return endDate;
            }

            public void setEndDate(Date endDate) {
                this.endDate = endDate;
            }

            public String getfUserId() {
                return fUserId;
            }

            public void setfUserId(String fUserId) {
                this.fUserId = fUserId;
            }

            public String getFSID() {
                return fSID;
            }

            public void setFSID(String fSID) {
                this.fSID = fSID;
            }

            public String getFTID() {
                return fTID;
            }

            public void setFTID(String fTID) {
                this.fTID = fTID;
            }

            public String getFSName() {
                return fSName;
            }

            public void setFSName(String fSName) {
                this.fSName = fSName;
            }

            public String getFExplain() {
                return fExplain;
            }

            public void setFExplain(String fExplain) {
                this.fExplain = fExplain;
            }

            public String getFPost() {
                return fPost;
            }

            public void setFPost(String fPost) {
                this.fPost = fPost;
            }

            public String getFPointOut() {
                return fPointOut;
            }

            public void setFPointOut(String fPointOut) {
                this.fPointOut = fPointOut;
            }

            public int getFPeriod() {
                return fPeriod;
            }

            public void setFPeriod(int fPeriod) {
                this.fPeriod = fPeriod;
            }

            public String getFPeriodName() {
                return fPeriodName;
            }

            public void setFPeriodName(String fPeriodName) {
                this.fPeriodName = fPeriodName;
            }

            public String getFETime() {
                return fETime;
            }

            public void setFETime(String fETime) {
                this.fETime = fETime;
            }
        }


        /**
         * One attached file as five strings. fType and fUrl are stored as given, with no format or
         * URL checks.
         */
        public static class TaskFileListBean {

            private String fTaskID;
            private String fFileID;
            private String fFileName;
            private String fType;
            private String fUrl;

            public String getFTaskID() {
                return fTaskID;
            }

            public void setFTaskID(String fTaskID) {
                this.fTaskID = fTaskID;
            }

            public String getFFileID() {
                return fFileID;
            }

            public void setFFileID(String fFileID) {
                this.fFileID = fFileID;
            }

            public String getFFileName() {
                return fFileName;
            }

            public void setFFileName(String fFileName) {
                this.fFileName = fFileName;
            }

            public String getFType() {
                return fType;
            }

            public void setFType(String fType) {
                this.fType = fType;
            }

            public String getFUrl() {
                return fUrl;
            }

            public void setFUrl(String fUrl) {
                this.fUrl = fUrl;
            }
        }
    }
}
