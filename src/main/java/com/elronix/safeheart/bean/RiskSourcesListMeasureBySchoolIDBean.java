package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of RiskSourcesListMeasureBySchoolID: the control measures of a school's risks.
 */
public class RiskSourcesListMeasureBySchoolIDBean {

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

            private String fLID;
            private String fRDID;
            private String fRName;
            private String fMeasure;
            private String fImgs;

            public String getFLID() {
                return fLID;
            }

            public String getFRDID() {
                return fRDID;
            }

            public String getFRName() {
                return fRName;
            }

            public String getFMeasure() {
                return fMeasure;
            }

            public String getFImgs() {
                return fImgs;
            }
        }
    }
}
