package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetHidAndTaskCount: counts per status for the "mine" page.
 */
public class MineBean {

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

            private int fStatus;
            private int fCount;

            public int getFStatus() {
                return fStatus;
            }

            public int getFCount() {
                return fCount;
            }
        }
    }
}
