package com.elronix.safeheart.bean;

/**
 * Reply of EquipmentCheckData: the patrol records of one piece of equipment.
 */
public class EquipmentCheckDataBean {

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

        private String fContent;
        private String fEmployeeName;
        private String fCheckTime;
        private String fBearFruit;

        public String getFContent() {
            return fContent;
        }

        public String getFEmployeeName() {
            return fEmployeeName;
        }

        public String getFCheckTime() {
            return fCheckTime;
        }

        public String getFBearFruit() {
            return fBearFruit;
        }
    }
}
