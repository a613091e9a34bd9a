/*
 * Holds one equipment detail response: Code and Message plus a DataBean that carries an int flag
 * and a list of EquipmentListBean rows. Every member is a plain field with a getter and setter,
 * and no method derives or checks any value.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetEquipmentDetailBean {

    private int Code;
    private String Message;
    /**
     * Stays null until setData runs, so callers check it before reading the list.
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
         * Stored as an int, so an unset flag reads 0.
         */
        private int fIsSel;
        /**
         * getEquipmentList returns this same list object, or null if it was never set.
         */
        private List<EquipmentListBean> EquipmentList;

        public int getFIsSel() {
            return fIsSel;
        }

        public void setFIsSel(int fIsSel) {
            this.fIsSel = fIsSel;
        }

        public List<EquipmentListBean> getEquipmentList() {
            return EquipmentList;
        }

        public void setEquipmentList(List<EquipmentListBean> EquipmentList) {
            this.EquipmentList = EquipmentList;
        }

        /**
         * One equipment row of text fields and an int fStatus. fImg is kept as a plain string, and
         * nothing here loads or checks it.
         */
        public static class EquipmentListBean {

            private String fID;
            private String fName;
            private String fTName;
            private String fArea;
            private String fAddress;
            /**
             * Reads 0 when never set, which looks the same as an explicit 0.
             */
            private int fStatus;
            private String fImg;

            public String getFID() {
                return fID;
            }

            public void setFID(String fID) {
                this.fID = fID;
            }

            public String getFTName() {
                return fTName;
            }

            public void setFTName(String fTName) {
                this.fTName = fTName;
            }

            public String getFName() {
                return fName;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }

            public String getFArea() {
                return fArea;
            }

            public void setFArea(String fArea) {
                this.fArea = fArea;
            }

            public String getFAddress() {
                return fAddress;
            }

            public void setFAddress(String fAddress) {
                this.fAddress = fAddress;
            }

            public int getFStatus() {
                return fStatus;
            }

            public void setFStatus(int fStatus) {
                this.fStatus = fStatus;
            }

            public String getFImg() {
                return fImg;
            }

            public void setFImg(String fImg) {
                this.fImg = fImg;
            }
        }
    }
}
