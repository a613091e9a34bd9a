package com.elronix.safeheart.bean;

/**
 * Reply of SpecialOperate.
 */
public class SpecialOperateBean {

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

        private String fMessage;

        public String getFMessage() {
            return fMessage;
        }
    }
}
