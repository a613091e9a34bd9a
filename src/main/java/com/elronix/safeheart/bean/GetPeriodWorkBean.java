package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetPeriodWork: the periods of a periodic work item and whether each is done.
 */
public class GetPeriodWorkBean {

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

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fCID;
            private String fTitle;
            private String fEmployeeName;
            private int fIsFinish;

            public String getFCID() {
                return fCID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public int getFIsFinish() {
                return fIsFinish;
            }
        }
    }
}
