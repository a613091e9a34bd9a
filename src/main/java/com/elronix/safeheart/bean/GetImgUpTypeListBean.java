package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetImgUpTypeList: the kinds of image report a user can pick.
 */
public class GetImgUpTypeListBean {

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

            private String fID;
            private String fName;

            public String getFID() {
                return fID;
            }

            public String getFName() {
                return fName;
            }
        }
    }
}
