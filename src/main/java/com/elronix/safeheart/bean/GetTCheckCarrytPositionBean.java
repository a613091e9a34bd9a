package com.elronix.safeheart.bean;

/**
 * Reply of GetTCheckCarrytPosition: the positions of an inspection carrier.
 */
public class GetTCheckCarrytPositionBean {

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
     * One position of the carrier: its name (the fPosition GetTaskItem filters by), how many items
     * it has and how many of them are checked.
     */
    public static class DataBean {
        private String fPosition;
        private int fCount;
        private int fCarrytNum;

        public String getFPosition() {
            return fPosition;
        }

        public void setFPosition(String fPosition) {
            this.fPosition = fPosition;
        }

        public int getFCount() {
            return fCount;
        }

        public void setFCount(int fCount) {
            this.fCount = fCount;
        }

        public int getFCarrytNum() {
            return fCarrytNum;
        }

        public void setFCarrytNum(int fCarrytNum) {
            this.fCarrytNum = fCarrytNum;
        }
    }
}
