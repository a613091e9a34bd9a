/*
 * Holds a decoded response with a Code, a Message and a Data block keyed by fEntUserId. The Data
 * block has a total fCount and a list of status groups, and each group has its own fCount, status
 * number, status name and list of detail rows. Every type is a plain holder with getters and
 * setters and no derived logic. Counts and groupings stay exactly as they were set, and nothing
 * recomputes any fCount from a list size.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class HidByUserBean {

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
     * The top-level fCount and each group's fCount are separate fields, so nothing makes the total
     * agree with the groups; a caller who needs them consistent must set both.
     */
    public static class DataBean {

        private String fEntUserId;
        private int fCount;
        /**
         * Stays null until set. getFTypeList returns the stored list reference itself, so changes
         * made through it are seen by this bean.
         */
        private List<FTypeListBean> fTypeList;

        public String getFEntUserId() {
            return fEntUserId;
        }

        public void setFEntUserId(String fEntUserId) {
            this.fEntUserId = fEntUserId;
        }

        public int getFCount() {
            return fCount;
        }

        public void setFCount(int fCount) {
            this.fCount = fCount;
        }

        public List<FTypeListBean> getFTypeList() {
            return fTypeList;
        }

        public void setFTypeList(List<FTypeListBean> fTypeList) {
            this.fTypeList = fTypeList;
        }

        /**
         * One group of detail rows. fStatus and fStatusName sit side by side with no mapping
         * between them here, so the name shown is only whatever was set.
         */
        public static class FTypeListBean {

            private int fCount;
            private int fStatus;
            private String fStatusName;
            private List<FDetailListBean> fDetailList;

            public int getFStatus() {
                return fStatus;
            }

            public void setFStatus(int fStatus) {
                this.fStatus = fStatus;
            }

            public String getFStatusName() {
                return fStatusName;
            }

            public void setFStatusName(String fStatusName) {
                this.fStatusName = fStatusName;
            }

            public int getFCount() {
                return fCount;
            }

            public void setFCount(int fCount) {
                this.fCount = fCount;
            }

            public List<FDetailListBean> getFDetailList() {
                return fDetailList;
            }

            public void setFDetailList(List<FDetailListBean> fDetailList) {
                this.fDetailList = fDetailList;
            }

            /**
             * One detail row. Its fStatus and fTmpStatus are separate ints, and its fStatus is
             * independent of the enclosing group's fStatus, so nothing forces a row's status to
             * match its group.
             */
            public static class FDetailListBean {

                private String fHiddenDangerId;
                private String fContent;
                private String fCode;
                private String fTime1;
                private String fTime2;
                private String fFileUrl;
                /**
                 * Typed Object, so it keeps whatever value was set without conversion. A caller
                 * must check its runtime type before treating it as a boolean, number or string,
                 * and it is null until set.
                 */
                private Object fIsTimeOut;
                private int fTmpStatus;
                private int fStatus;
                private String fEmployeeName;

                public String getFHiddenDangerId() {
                    return fHiddenDangerId;
                }

                public void setFHiddenDangerId(String fHiddenDangerId) {
                    this.fHiddenDangerId = fHiddenDangerId;
                }

                public int getFStatus() {
                    return fStatus;
                }

                public void setFStatus(int fStatus) {
                    this.fStatus = fStatus;
                }

                public String getFContent() {
                    return fContent;
                }

                public void setFContent(String fContent) {
                    this.fContent = fContent;
                }

                public String getFCode() {
                    return fCode;
                }

                public void setFCode(String fCode) {
                    this.fCode = fCode;
                }

                public String getFTime1() {
                    return fTime1;
                }

                public void setFTime1(String fTime1) {
                    this.fTime1 = fTime1;
                }

                public String getFTime2() {
                    return fTime2;
                }

                public void setFTime2(String fTime2) {
                    this.fTime2 = fTime2;
                }

                public Object getFIsTimeOut() {
                    return fIsTimeOut;
                }

                public void setFIsTimeOut(Object fIsTimeOut) {
                    this.fIsTimeOut = fIsTimeOut;
                }

                public String getFFileUrl() {
                    return fFileUrl;
                }

                public void setFFileUrl(String fFileUrl) {
                    this.fFileUrl = fFileUrl;
                }

                public int getFTmpStatus() {
                    return fTmpStatus;
                }

                public void setFTmpStatus(int fTmpStatus) {
                    this.fTmpStatus = fTmpStatus;
                }

                public String getFEmployeeName() {
                    return fEmployeeName;
                }

                public void setFEmployeeName(String fEmployeeName) {
                    this.fEmployeeName = fEmployeeName;
                }
            }
        }
    }
}
