package com.elronix.safeheart.bean;

/**
 * Reply of the hazard and photo report writes.
 */
public class UploadHidDangerResultBean {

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

    public static class DataBean {

        private int fIsSuccess;
        private String fMessage;
        /**
         * Not sent by the server: the presenter notes here which request the reply answers.
         */
        private String ExtraMsg;

        public int getFIsSuccess() {
            return fIsSuccess;
        }

        public String getFMessage() {
            return fMessage;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }
    }
}
