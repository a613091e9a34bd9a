/*
 * Holds a risk-source list reply: a code, a message and a payload whose Table list has one row per
 * source. A row keeps ids, name, consequence, position, responsible-person and type text, two int
 * fields and an image string. There is no Parcelable support and no logic beyond getters and
 * setters. The one exception is that the image field starts as an empty string instead of null.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetRiskSourcesListBean {

    //请求的编号字段
    private int Code;
    //请求的消息
    private String Message;
    /**
     * Null until set, and returned as stored.
     */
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
         * Null until set; the getter returns the stored list itself, not a copy.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        public static class TableBean {

            private String fRName;
            private String fRConsequence;
            /**
             * This field and fRRank are plain ints; nothing here checks their range or converts
             * them.
             */
            private int fIsAdminister;
            private String fLID;
            private String fSchoolID;
            private String fNO;
            /**
             * fRID, fRName, fRType and fRConsequence share names and types with fields of the row
             * in GetRiskSourcesDataBean, but nothing here links or converts between the two
             * classes.
             */
            private String fRID;
            private String fPosition;
            /**
             * The field name is used as it stands, and its accessors are getFPersonLliable and
             * setFPersonLliable.
             */
            private String fPersonLliable;
            private int fRRank;
            private String fRType;
            /**
             * Starts as an empty string, so getFImgs on a row whose image field was never set
             * returns an empty string rather than null. However, setFImgs(null) still stores null.
             */
            private String fImgs="";

            public String getFRName() {
                return fRName;
            }

            public void setFRName(String fRName) {
                this.fRName = fRName;
            }

            public String getFRConsequence() {
                return fRConsequence;
            }

            public void setFRConsequence(String fRConsequence) {
                this.fRConsequence = fRConsequence;
            }

            public int getFIsAdminister() {
                return fIsAdminister;
            }

            public void setFIsAdminister(int fIsAdminister) {
                this.fIsAdminister = fIsAdminister;
            }

            public String getFLID() {
                return fLID;
            }

            public void setFLID(String fLID) {
                this.fLID = fLID;
            }

            public String getFSchoolID() {
                return fSchoolID;
            }

            public void setFSchoolID(String fSchoolID) {
                this.fSchoolID = fSchoolID;
            }

            public String getFNO() {
                return fNO;
            }

            public void setFNO(String fNO) {
                this.fNO = fNO;
            }

            public String getFRID() {
                return fRID;
            }

            public void setFRID(String fRID) {
                this.fRID = fRID;
            }

            public String getFPosition() {
                return fPosition;
            }

            public void setFPosition(String fPosition) {
                this.fPosition = fPosition;
            }

            public String getFPersonLliable() {
                return fPersonLliable;
            }

            public void setFPersonLliable(String fPersonLliable) {
                this.fPersonLliable = fPersonLliable;
            }

            public int getFRRank() {
                return fRRank;
            }

            public void setFRRank(int fRRank) {
                this.fRRank = fRRank;
            }

            public String getFRType() {
                return fRType;
            }

            public void setFRType(String fRType) {
                this.fRType = fRType;
            }

            public String getFImgs() {
                return fImgs;
            }

            public void setFImgs(String fImgs) {
                this.fImgs = fImgs;
            }
        }
    }
}
