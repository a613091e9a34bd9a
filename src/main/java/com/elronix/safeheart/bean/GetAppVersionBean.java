package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetAppVer: the newest app version, its notes and its download address.
 */
public class GetAppVersionBean {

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

            private int fVerNum;
            private String fRemark;
            private String fUrl;

            public int getFVerNum() {
                return fVerNum;
            }

            public String getFRemark() {
                return fRemark;
            }

            public String getFUrl() {
                return fUrl;
            }
        }
    }
}
