package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTaskFiles: files already uploaded that a task can take as attachments; check marks
 * the ones picked.
 */
public class GetTaskFilesBean {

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

            private String fFileID;
            private String fFileName;
            private String fType;
            private String fUrl;
            private boolean check;

            public String getFFileID() {
                return fFileID;
            }

            public String getFFileName() {
                return fFileName;
            }

            public String getFType() {
                return fType;
            }

            public String getFUrl() {
                return fUrl;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
