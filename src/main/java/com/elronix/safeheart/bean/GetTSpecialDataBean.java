package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetTSpecialData: the special inspections of a school.
 */
public class GetTSpecialDataBean {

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

        private List<SpecialListBean> SpecialList;

        public List<SpecialListBean> getSpecialList() {
            return SpecialList;
        }

        public static class SpecialListBean {

            private String fSID;
            private String fName;

            public String getFSID() {
                return fSID;
            }

            public String getFName() {
                return fName;
            }
        }
    }
}
