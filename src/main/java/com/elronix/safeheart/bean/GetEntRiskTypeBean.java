package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetEntRiskType: the risk type tree, flattened; fParentId links a type to its parent
 * and fTypeGrade tells its level.
 */
public class GetEntRiskTypeBean {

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

            private String fTypeId;
            private String fParentId;
            private int fTypeGrade;
            private String fTypeContent;

            public String getFTypeId() {
                return fTypeId;
            }

            public String getFParentId() {
                return fParentId;
            }

            public int getFTypeGrade() {
                return fTypeGrade;
            }

            public String getFTypeContent() {
                return fTypeContent;
            }
        }
    }
}
