package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetSoundToken: the token of the speech recognition service and when it runs out.
 */
public class GetSoundTokenBean {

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

            private String fTokenId;
            private long fExpireTime;

            public String getFTokenId() {
                return fTokenId;
            }

            public long getFExpireTime() {
                return fExpireTime;
            }
        }
    }
}
