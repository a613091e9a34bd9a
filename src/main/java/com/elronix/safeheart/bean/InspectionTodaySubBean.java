/*
 * Holds a response with an integer code, a message and a single DataBean, which repeats the entry
 * fields of InspectionTodayBean but types fDetail as a list of FDetailBean rows. Each FDetailBean
 * holds ids, content, an int option and user fields. Every member is a plain accessor with no
 * validation or logic, so the caller decides what each value means. The only structure the class
 * adds is the nesting from response to DataBean to a list of detail rows.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class InspectionTodaySubBean {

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

    /**
     * A single entry, unlike the list that InspectionTodayBean carries in Data; its int counters
     * and flags read as 0 until set.
     */
    public static class DataBean {

        private String fCarrytID;
        private String fCarrytName;
        private int fCarryPeriod;
        private int fCount;
        private int fCarrytNum;
        private int fStatus;
        private int fIsExpired;
        /**
         * Typed list of detail rows; it stays null until setFDetail is called, so a caller
         * iterating it must handle null as well as an empty list.
         */
        private List<FDetailBean> fDetail;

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

        public int getFStatus() {
            return fStatus;
        }

        public void setFStatus(int fStatus) {
            this.fStatus = fStatus;
        }

        public int getFIsExpired() {
            return fIsExpired;
        }

        public void setFIsExpired(int fIsExpired) {
            this.fIsExpired = fIsExpired;
        }

        public List<FDetailBean> getFDetail() {
            return fDetail;
        }

        public void setFDetail(List<FDetailBean> fDetail) {
            this.fDetail = fDetail;
        }

        /**
         * One detail row; fOption is kept as an int and the ids as strings, so an absent id reads
         * as null while an absent option reads as 0 and cannot be told apart from an explicit 0.
         */
        public static class FDetailBean {

            private String fCarrytDetID;
            private String fContent;
            private int fOption;
            private String fHiddenDangerId;
            private String fUserName;
            private String fUserId;

            public String getFCarrytDetID() {
                return fCarrytDetID;
            }

            public void setFCarrytDetID(String fCarrytDetID) {
                this.fCarrytDetID = fCarrytDetID;
            }

            public String getFContent() {
                return fContent;
            }

            public void setFContent(String fContent) {
                this.fContent = fContent;
            }

            public String getFHiddenDangerId() {
                return fHiddenDangerId;
            }

            public void setFHiddenDangerId(String fHiddenDangerId) {
                this.fHiddenDangerId = fHiddenDangerId;
            }

            /**
             * The accessors are ordered differently from the field declarations, but each one
             * reads or writes exactly the field it names.
             */
            public int getFOption() {
                return fOption;
            }

            public void setFOption(int fOption) {
                this.fOption = fOption;
            }

            public String getFUserName() {
                return fUserName;
            }

            public void setFUserName(String fUserName) {
                this.fUserName = fUserName;
            }

            public String getFUserId() {
                return fUserId;
            }

            public void setFUserId(String fUserId) {
                this.fUserId = fUserId;
            }
        }
    }
}
