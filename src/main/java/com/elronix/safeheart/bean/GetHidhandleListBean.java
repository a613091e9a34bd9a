/*
 * Holds one list response: Code and Message plus a DataBean carrying an int flag and a list of
 * HidhandleListBean rows. Every member is a plain field with a getter and setter; no method here
 * filters, sorts or checks the rows, so they keep the order in which they were set.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetHidhandleListBean {

    private int Code;
    private String Message;
    /**
     * Null until setData runs, so callers check it before reading the list.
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
         * An int flag that reads 0 when it was never set.
         */
        private int fIsSel;
        /**
         * Null until setHidhandleList runs; the getter returns this same list object.
         */
        private List<HidhandleListBean> HidhandleList;

        public int getFIsSel() {
            return fIsSel;
        }

        public void setFIsSel(int fIsSel) {
            this.fIsSel = fIsSel;
        }

        public List<HidhandleListBean> getHidhandleList() {
            return HidhandleList;
        }

        public void setHidhandleList(List<HidhandleListBean> HidhandleList) {
            this.HidhandleList = HidhandleList;
        }

        /**
         * One list row: text fields, a single image URL string and an int status.
         */
        public static class HidhandleListBean {

            private String fHiddenDangerId;
            private String fContent;
            private String fAddress;
            /**
             * Holds one string; nothing here splits it or checks it as a URL.
             */
            private String fImgUrl;
            private String fHidNo;
            private String fAddTime;
            /**
             * Its accessors are getfStatus and setfStatus, with a lowercase f, unlike the other
             * fields in this row; it reads 0 when unset.
             */
            private int fStatus;

            public int getfStatus() {
                return fStatus;
            }

            public void setfStatus(int fStatus) {
                this.fStatus = fStatus;
            }

            public String getFHiddenDangerId() {
                return fHiddenDangerId;
            }

            public void setFHiddenDangerId(String fHiddenDangerId) {
                this.fHiddenDangerId = fHiddenDangerId;
            }

            public String getFContent() {
                return fContent;
            }

            public void setFContent(String fContent) {
                this.fContent = fContent;
            }

            public String getFAddress() {
                return fAddress;
            }

            public void setFAddress(String fAddress) {
                this.fAddress = fAddress;
            }

            public String getFImgUrl() {
                return fImgUrl;
            }

            public void setFImgUrl(String fImgUrl) {
                this.fImgUrl = fImgUrl;
            }

            public String getFHidNo() {
                return fHidNo;
            }

            public void setFHidNo(String fHidNo) {
                this.fHidNo = fHidNo;
            }

            public String getFAddTime() {
                return fAddTime;
            }

            public void setFAddTime(String fAddTime) {
                this.fAddTime = fAddTime;
            }
        }
    }
}
