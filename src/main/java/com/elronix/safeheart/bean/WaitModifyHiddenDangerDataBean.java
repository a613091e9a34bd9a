/*
 * Holds a three-level record of hidden-danger items: a top record for one enterprise user with a
 * count and a list of status groups, and each group has its own status, name, count and list of
 * detail items. The classes are plain mutable holders with no logic. Every getter returns the
 * stored field and every setter overwrites it, so the lists are shared by reference with whoever
 * set them.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class WaitModifyHiddenDangerDataBean {

    private String fEntUserId;
    /**
     * Stored apart from fTypeList and never derived from it. A count of 5 can sit beside groups
     * holding 3 entries in total if that is what was set.
     */
    private int fCount;
    /**
     * Null until setFTypeList is called; only the int fields get a default, which is 0.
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

    /**
     * Returns the stored list itself, so changing the result changes this bean's contents.
     */
    public List<FTypeListBean> getFTypeList() {
        return fTypeList;
    }

    public void setFTypeList(List<FTypeListBean> fTypeList) {
        this.fTypeList = fTypeList;
    }

    /**
     * One status group; its fCount is likewise independent of fDetailList.size().
     */
    public static class FTypeListBean {

        /**
         * Group-level status; a detail's fStatus is a separate field and is not kept in step with
         * this one.
         */
        private int fStatus;
        private String fStatusName;
        private int fCount;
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
         * One item within a group; every field is null or 0 until its setter runs.
         */
        public static class FDetailListBean {

            private String fHiddenDangerId;
            private int fStatus;
            private String fContent;
            private String fCode;
            /**
             * fTime1 and fTime2 are kept as raw strings, and no parsing or ordering between them
             * is enforced here.
             */
            private String fTime1;
            private String fTime2;
            private String fFileUrl;
            /**
             * Independent of fStatus; both are plain ints, each set on its own.
             */
            private int fTmpStatus;
            private String fEmployeeName;
            /**
             * Held as a String rather than a boolean, so callers compare text; it is null when
             * never set.
             */
            private String fIsTimeOut;

            /**
             * This accessor pair uses a lowercase f, unlike getFStatus and the rest. Callers, and
             * any mapping that derives property names from accessors, must use getfIsTimeOut and
             * setfIsTimeOut exactly.
             */
            public String getfIsTimeOut() {
                return fIsTimeOut;
            }

            public void setfIsTimeOut(String fIsTimeOut) {
                this.fIsTimeOut = fIsTimeOut;
            }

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
