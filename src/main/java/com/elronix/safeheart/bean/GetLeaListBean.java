package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetLeaList: one page of study items.
 */
public class GetLeaListBean {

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

            private String fID;
            private int fType;
            private String fTitle;
            private String fAddTimeStr;

            public String getFID() {
                return fID;
            }

            public int getFType() {
                return fType;
            }

            public String getFTitle() {
                return fTitle;
            }

            public String getFAddTimeStr() {
                return fAddTimeStr;
            }
        }
    }
}
