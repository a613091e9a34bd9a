/*
 * Holds one hidden-danger record as decoded data, with no Code or Message wrapper. fHiddenFlowList
 * holds FHiddenFlowListBean steps, and each step may carry an fHiddenFileList of
 * FHiddenFileListBean attachments. Every type only stores values through getters and setters and
 * none derives, sorts or checks them. Some fields are declared between methods, which Java allows
 * without changing behaviour.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class HiddenDangerProgressBean {

    private String fAddTimeStr;
    private String fAddress;
    private String fContent;
    /**
     * Like every int field in these types, fDayNo reads 0 when never set, and that cannot be told
     * apart from an explicit 0.
     */
    private int fDayNo;
    private String fEntUserId;
    private String fHiddenDangerId;
    private int fHiddenDangerRank;
    private int fSeverity;
    private int fStatus;
    private String fStatusName;

    /**
     * Uses fSubmitRole, which is declared a few lines below. Java lets a method refer to a field
     * declared later in the class body, so the position of the declaration has no effect.
     */
    public boolean isfSubmitRole() {
        return fSubmitRole;
    }

    public void setfSubmitRole(boolean fSubmitRole) {
        this.fSubmitRole = fSubmitRole;
    }

    /**
     * A boolean defaults to false, so a record whose fSubmitRole was never set reads as false
     * rather than as unknown.
     */
    private boolean fSubmitRole;
    private String fTitle;

    /**
     * Accessor names mix a lower-case f (getfStatusName, getfTitle, isfSubmitRole) with an
     * upper-case F (getFStatus, getFContent). Callers must use each spelling exactly as it stands.
     */
    public String getfStatusName() {
        return fStatusName;
    }

    public void setfStatusName(String fStatusName) {
        this.fStatusName = fStatusName;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    private String fTemp1;
    private int fType;
    private List<FHiddenFlowListBean> fHiddenFlowList;

    public String getFAddTimeStr() {
        return fAddTimeStr;
    }

    public void setFAddTimeStr(String fAddTimeStr) {
        this.fAddTimeStr = fAddTimeStr;
    }

    public String getFAddress() {
        return fAddress;
    }

    public void setFAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public String getFContent() {
        return fContent;
    }

    public void setFContent(String fContent) {
        this.fContent = fContent;
    }

    public int getFDayNo() {
        return fDayNo;
    }

    public void setFDayNo(int fDayNo) {
        this.fDayNo = fDayNo;
    }

    public String getFEntUserId() {
        return fEntUserId;
    }

    public void setFEntUserId(String fEntUserId) {
        this.fEntUserId = fEntUserId;
    }

    public String getFHiddenDangerId() {
        return fHiddenDangerId;
    }

    public void setFHiddenDangerId(String fHiddenDangerId) {
        this.fHiddenDangerId = fHiddenDangerId;
    }

    public int getFHiddenDangerRank() {
        return fHiddenDangerRank;
    }

    public void setFHiddenDangerRank(int fHiddenDangerRank) {
        this.fHiddenDangerRank = fHiddenDangerRank;
    }

    public int getFSeverity() {
        return fSeverity;
    }

    public void setFSeverity(int fSeverity) {
        this.fSeverity = fSeverity;
    }

    public int getFStatus() {
        return fStatus;
    }

    public void setFStatus(int fStatus) {
        this.fStatus = fStatus;
    }

    public String getFTemp1() {
        return fTemp1;
    }

    public void setFTemp1(String fTemp1) {
        this.fTemp1 = fTemp1;
    }

    public int getFType() {
        return fType;
    }

    public void setFType(int fType) {
        this.fType = fType;
    }

    public List<FHiddenFlowListBean> getFHiddenFlowList() {
        return fHiddenFlowList;
    }

    public void setFHiddenFlowList(List<FHiddenFlowListBean> fHiddenFlowList) {
        this.fHiddenFlowList = fHiddenFlowList;
    }

    /**
     * One step in the flow. Its fEntUserId and fAddTimeStr are its own values, separate from the
     * record-level fields with the same names.
     */
    public static class FHiddenFlowListBean {


        /**
         * The step's own status, independent of the enclosing record's fStatus; nothing copies one
         * into the other.
         */
        private int fStatus;

        public int getFStatus() {
            return fStatus;
        }

        public void setFStatus(int fStatus) {
            this.fStatus = fStatus;
        }

        private String fActionName;
        private String fActionResult;
        private String fAddTimeStr;
        private String fEntUserId;
        private String fFlowId;
        private String fFlowMessage;
        /**
         * Kept apart from fHiddenFileList. Nothing here ties this int to whether that list is
         * null, empty or filled.
         */
        private int fHasFile;
        private String fReceiveNote;
        private String fReceiveUserID;
        private List<FHiddenFileListBean> fHiddenFileList;
        private String fSuggestion;

        public String getfSuggestion() {
            return fSuggestion;
        }

        public void setfSuggestion(String fSuggestion) {
            this.fSuggestion = fSuggestion;
        }

        public String getFActionName() {
            return fActionName;
        }

        public void setFActionName(String fActionName) {
            this.fActionName = fActionName;
        }

        public String getFActionResult() {
            return fActionResult;
        }

        public void setFActionResult(String fActionResult) {
            this.fActionResult = fActionResult;
        }

        public String getFAddTimeStr() {
            return fAddTimeStr;
        }

        public void setFAddTimeStr(String fAddTimeStr) {
            this.fAddTimeStr = fAddTimeStr;
        }

        public String getFEntUserId() {
            return fEntUserId;
        }

        public void setFEntUserId(String fEntUserId) {
            this.fEntUserId = fEntUserId;
        }

        public String getFFlowId() {
            return fFlowId;
        }

        public void setFFlowId(String fFlowId) {
            this.fFlowId = fFlowId;
        }

        public String getFFlowMessage() {
            return fFlowMessage;
        }

        public void setFFlowMessage(String fFlowMessage) {
            this.fFlowMessage = fFlowMessage;
        }

        public int getFHasFile() {
            return fHasFile;
        }

        public void setFHasFile(int fHasFile) {
            this.fHasFile = fHasFile;
        }

        public String getFReceiveNote() {
            return fReceiveNote;
        }

        public void setFReceiveNote(String fReceiveNote) {
            this.fReceiveNote = fReceiveNote;
        }

        public String getFReceiveUserID() {
            return fReceiveUserID;
        }

        public void setFReceiveUserID(String fReceiveUserID) {
            this.fReceiveUserID = fReceiveUserID;
        }


        /**
         * Returns the stored list reference itself, or null if no list was set.
         */
        public List<FHiddenFileListBean> getFHiddenFileList() {
            return fHiddenFileList;
        }

        public void setFHiddenFileList(List<FHiddenFileListBean> fHiddenFileList) {
            this.fHiddenFileList = fHiddenFileList;
        }

        /**
         * One attachment. It has its own fFlowId field, and nothing here checks that it equals the
         * fFlowId of the step that holds it.
         */
        public static class FHiddenFileListBean {

            /**
             * fFileType and fType are two separate ints with no mapping between them in this
             * class, and fType is also unrelated to the record-level fType.
             */
            private int fFileType;
            private String fFileUrl;
            private String fFlowId;
            private int fType;

            public int getFFileType() {
                return fFileType;
            }

            public void setFFileType(int fFileType) {
                this.fFileType = fFileType;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }

            public void setFFileUrl(String fFileUrl) {
                this.fFileUrl = fFileUrl;
            }

            public String getFFlowId() {
                return fFlowId;
            }

            public void setFFlowId(String fFlowId) {
                this.fFlowId = fFlowId;
            }

            public int getFType() {
                return fType;
            }

            public void setFType(int fType) {
                this.fType = fType;
            }
        }
    }
}
