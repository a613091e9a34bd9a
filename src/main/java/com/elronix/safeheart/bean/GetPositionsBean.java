package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetPositions: the positions of a school, used to filter the people picker.
 */
public class GetPositionsBean {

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

        /**
         * One position of the school; the picker filters people by its name.
         */
        public static class TableBean {
            private String fPositionName;

            public String getFPositionName() {
                return fPositionName;
            }
        }
    }
}
