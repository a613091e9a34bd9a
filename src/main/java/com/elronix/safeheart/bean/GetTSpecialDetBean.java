/*
 * Holds a response envelope whose data is a single record, not a list, made of eight string fields
 * and two int fields. All members are plain accessors with no validation, so strings are null and
 * ints are 0 until set.
 */
package com.elronix.safeheart.bean;

public class GetTSpecialDetBean {

    private int Code;
    private String Message;
    /**
     * Unlike the list-based envelopes, Data here is one object and is null until setData is
     * called.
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

    /**
     * A single flat record. Its accessors appear in a different order from the field declarations,
     * which has no effect on behaviour.
     */
    public static class DataBean {

        private String fStandard;
        private String fRemarks;
        private String fSubitem;
        private String fQuestion;
        private String fAccordingTo;
        /**
         * fHandle and fBearFruit are ints that default to 0 and are stored without any range
         * check.
         */
        private int fHandle;
        /**
         * fIMG and fEndImg are plain strings. Nothing here splits, parses or checks their
         * contents.
         */
        private String fIMG;
        private String fDID;
        private int fBearFruit;
        private String fEndImg;

        public String getFDID() {
            return fDID;
        }

        public void setFDID(String fDID) {
            this.fDID = fDID;
        }

        public int getFBearFruit() {
            return fBearFruit;
        }

        public void setFBearFruit(int fBearFruit) {
            this.fBearFruit = fBearFruit;
        }

        public String getFIMG() {
            return fIMG;
        }

        public void setFIMG(String fIMG) {
            this.fIMG = fIMG;
        }

        public String getFRemarks() {
            return fRemarks;
        }

        public void setFRemarks(String fRemarks) {
            this.fRemarks = fRemarks;
        }

        public String getFSubitem() {
            return fSubitem;
        }

        public void setFSubitem(String fSubitem) {
            this.fSubitem = fSubitem;
        }

        public String getFQuestion() {
            return fQuestion;
        }

        public void setFQuestion(String fQuestion) {
            this.fQuestion = fQuestion;
        }

        public String getFAccordingTo() {
            return fAccordingTo;
        }

        public void setFAccordingTo(String fAccordingTo) {
            this.fAccordingTo = fAccordingTo;
        }

        public String getFStandard() {
            return fStandard;
        }

        public void setFStandard(String fStandard) {
            this.fStandard = fStandard;
        }

        public int getFHandle() {
            return fHandle;
        }

        public void setFHandle(int fHandle) {
            this.fHandle = fHandle;
        }

        public String getFEndImg() {
            return fEndImg;
        }

        public void setFEndImg(String fEndImg) {
            this.fEndImg = fEndImg;
        }
    }
}
