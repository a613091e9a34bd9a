package com.elronix.safeheart.bean;

/**
 * Reply of GetAddressData: the areas of a school equipment can be placed in.
 */
public class GetAddressDataBean {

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

        private String fArea;
        private String fAddress;

        public String getFArea() {
            return fArea;
        }

        public String getFAddress() {
            return fAddress;
        }
    }
}
