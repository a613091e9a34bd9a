package com.elronix.safeheart.bean;

/**
 * Reply of TaskExec: an inspection item checked.
 */
public class TaskExecResultBean {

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

        public int getFIsSuccess() {
            return fIsSuccess;
        }

        public String getFMessage() {
            return fMessage;
        }
    }
}
