package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetAddBook: the school's address book.
 */
public class GetAddBookBean {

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

            private String fUserImg;
            private String fUserName;
            private String fMobile;

            public String getFUserImg() {
                return fUserImg;
            }

            public String getFUserName() {
                return fUserName;
            }

            public String getFMobile() {
                return fMobile;
            }
        }
    }
}
