package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetMsg: one row per message category with its unread count and newest message.
 */
public class MessageCategoryBean {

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

            private int fMsgType;
            private String fMsgInfo;
            private String fAddDate;
            private int fUnReadCount;

            public int getFMsgType() {
                return fMsgType;
            }

            public String getFMsgInfo() {
                return fMsgInfo;
            }

            public String getFAddDate() {
                return fAddDate;
            }

            public int getFUnReadCount() {
                return fUnReadCount;
            }
        }
    }
}
