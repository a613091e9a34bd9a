package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTaskTempletList: one page of task templates.
 */
public class GetTaskTempletListBean {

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

        private List<PageListBean> PageList;

        public List<PageListBean> getPageList() {
            return PageList;
        }

        public static class PageListBean {

            private String fTID;
            private String fTName;

            public String getFTID() {
                return fTID;
            }

            public String getFTName() {
                return fTName;
            }
        }
    }
}
