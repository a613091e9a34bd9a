package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetFlter: the filter choices of a message list.
 */
public class MsgFilterBean {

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

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        /**
         * One choice: fFilter is the value GetMsg filters by ("-1" all), fName its label.
         */
        public static class TableBean {
            private String fFilter;
            private String fName;

            public String getFFilter() {
                return fFilter;
            }

            public void setFFilter(String fFilter) {
                this.fFilter = fFilter;
            }

            public String getFName() {
                return fName;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }
        }
    }
}
