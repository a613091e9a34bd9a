/*
 * Holds a response with an integer code, a message and a DataBean payload, where the payload
 * carries an int flag and a list of HidhandleListBean rows. Each row keeps its text fields and an
 * int status, and implements MultiItemEntity so that a multi-item adapter from the
 * BaseRecyclerViewAdapterHelper library can ask getItemType for a view type per row. getItemType
 * holds the only logic; every other member just stores and returns a field, so unset strings stay
 * null and unset ints stay zero.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HidhandleListNewBean {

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
     * Payload of the response; getHidhandleList returns the stored list reference itself, so
     * changes made through it are seen by every holder of this DataBean.
     */
    public static class DataBean {
        private int fIsSel;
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
         * One row of the list; fStatus is the only field that affects how the row is laid out,
         * through getItemType.
         */
        public static class HidhandleListBean implements MultiItemEntity {
            private String fHiddenDangerId;
            private String fContent;
            private String fAddress;
            private String fImgUrl;
            private String fHidNo;
            private int fStatus;
            private String fAddTime;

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

            public int getFStatus() {
                return fStatus;
            }

            public void setFStatus(int fStatus) {
                this.fStatus = fStatus;
            }

            public String getFAddTime() {
                return fAddTime;
            }

            public void setFAddTime(String fAddTime) {
                this.fAddTime = fAddTime;
            }

            // Maps the status to the list item view type
            @Override
            public int getItemType() {
                // Status 1, 2 or 3 gives type 1, and 99 or -99 gives type 2; any other value falls
                // out of the switch to type 3, so an unset status of 0 returns 3, and so does 4.
                switch (fStatus) {
                    case 1:
                    case 2:
                    case 3:
                        return 1;
                    case 99:
                    case -99:
                        return 2;
                }
                return 3;
            }
        }
    }
}
