/*
 * Holds a response with an integer code, a message and a list of DataBean entries, each a set of
 * fields that are stored and returned without any logic. It mirrors the DataBean of
 * InspectionTodaySubBean field for field, except that here Data is a list and fDetail is typed as
 * Object, so nothing in this class constrains what the detail holds.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class InspectionTodayBean {

    private int Code;
    private String Message;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One list entry; its int fields read as 0 and its string fields as null until they are set.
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
         * Declared as Object rather than a typed list, so callers must check its runtime type and
         * cast before reading any detail; InspectionTodaySubBean gives the same field a List of
         * FDetailBean.
         */
        private Object fDetail;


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

        public Object getFDetail() {
            return fDetail;
        }

        public void setFDetail(Object fDetail) {
            this.fDetail = fDetail;
        }
    }
}
