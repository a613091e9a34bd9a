/*
 * Holds one paged statistics response: Code and Message plus a DataBean with a page count, a
 * record count and a PageList of rows. The counts and the list are set independently, so nothing
 * here ties the list's size to either count. Each row carries only text fields, all stored without
 * parsing or checks.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetHidStatisticsDataBean {

    private int Code;
    private String Message;
    /**
     * Null until setData runs, so callers check it before reading the counts or rows.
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
         * fPageCount and fRecordCount read 0 when unset, so a zero count and an absent one look
         * the same.
         */
        private int fPageCount;
        private int fRecordCount;
        /**
         * Null until setPageList runs; getPageList returns this same list object rather than a
         * copy.
         */
        private List<PageListBean> PageList;

        public int getFRecordCount() {
            return fRecordCount;
        }

        public void setFRecordCount(int fRecordCount) {
            this.fRecordCount = fRecordCount;
        }

        public int getFPageCount() {
            return fPageCount;
        }

        public void setFPageCount(int fPageCount) {
            this.fPageCount = fPageCount;
        }

        public List<PageListBean> getPageList() {
            return PageList;
        }

        public void setPageList(List<PageListBean> PageList) {
            this.PageList = PageList;
        }

        /**
         * One row of strings; every field stays null until set, and none of them is parsed or
         * checked.
         */
        public static class PageListBean {

            private String fCode;
            private String fContent;
            /**
             * fTime1 and fTime2 are kept as raw strings, and nothing here parses them or compares
             * one with the other.
             */
            private String fTime1;
            private String fTime2;
            /**
             * A single URL string; unlike Table1 in GETHidhandleDetBean, it carries no type and is
             * not split.
             */
            private String fFileUrl;
            private String fEmployeeName;
            private String fStatusName;
            /**
             * A textual id, so any match against it is a string comparison.
             */
            private String fHiddenDangerId;

            public String getFHiddenDangerId() {
                return fHiddenDangerId;
            }

            public void setFHiddenDangerId(String fHiddenDangerId) {
                this.fHiddenDangerId = fHiddenDangerId;
            }

            public String getFStatusName() {
                return fStatusName;
            }

            public void setFStatusName(String fStatusName) {
                this.fStatusName = fStatusName;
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

            public String getFFileUrl() {
                return fFileUrl;
            }

            public void setFFileUrl(String fFileUrl) {
                this.fFileUrl = fFileUrl;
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
