/*
 * Holds the decoded result of a request that lists today's jobs. It has a numeric Code, a Message
 * and a Data block whose Table is a list of TableBean rows. Each row carries a job's ids,
 * counters, dates and file or link addresses. Each row also implements MultiItemEntity, so a
 * multi-type list adapter from the BaseRecyclerViewAdapterHelper library can ask it which layout
 * to use. getItemType derives that type from fFunType alone, and every other field is only stored
 * and returned through plain accessors.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GetTodayJobBean {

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
         * One job row. Apart from its accessors, its only behaviour is getItemType, which is all
         * the multi-type adapter asks of it.
         */
        public static class TableBean implements MultiItemEntity{

            private String fJobId;
            private String fJobName;
            private String fFunType;
            private String fJobTitle;
            private int fJobCount;
            private int fFinishCount;
            private String fJobDate;
            private String fJobDateStr;
            private int fHasFile;
            private String fFileUrl;
            private String fLinkUrl;
            private int fIds;

            public String getfJobDateStr() {
                return fJobDateStr;
            }

            public void setfJobDateStr(String fJobDateStr) {
                this.fJobDateStr = fJobDateStr;
            }

            public String getFJobId() {
                return fJobId;
            }

            public void setFJobId(String fJobId) {
                this.fJobId = fJobId;
            }

            public String getFJobName() {
                return fJobName;
            }

            public void setFJobName(String fJobName) {
                this.fJobName = fJobName;
            }

            public String getFFunType() {
                return fFunType;
            }

            public void setFFunType(String fFunType) {
                this.fFunType = fFunType;
            }

            public String getFJobTitle() {
                return fJobTitle;
            }

            public void setFJobTitle(String fJobTitle) {
                this.fJobTitle = fJobTitle;
            }

            public int getFJobCount() {
                return fJobCount;
            }

            public void setFJobCount(int fJobCount) {
                this.fJobCount = fJobCount;
            }

            public int getFFinishCount() {
                return fFinishCount;
            }

            public void setFFinishCount(int fFinishCount) {
                this.fFinishCount = fFinishCount;
            }

            public String getFJobDate() {
                return fJobDate;
            }

            public void setFJobDate(String fJobDate) {
                this.fJobDate = fJobDate;
            }

            public int getFHasFile() {
                return fHasFile;
            }

            public void setFHasFile(int fHasFile) {
                this.fHasFile = fHasFile;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }

            public void setFFileUrl(String fFileUrl) {
                this.fFileUrl = fFileUrl;
            }

            public String getFLinkUrl() {
                return fLinkUrl;
            }

            public void setFLinkUrl(String fLinkUrl) {
                this.fLinkUrl = fLinkUrl;
            }

            public int getFIds() {
                return fIds;
            }

            public void setFIds(int fIds) {
                this.fIds = fIds;
            }

            /**
             * Maps fFunType to the view type the adapter uses to pick a row layout. It compares
             * case-sensitively against five fixed strings in order: "HidSearch" gives 1,
             * "FixSearch" 2, "MyTodayWork" 3, "Study" 4 and "UrgentDrill" 5. Anything else, for
             * example "study" in lower case, falls through to 6.
             */
            @Override
            public int getItemType() {

                // equals is invoked on the value from getFFunType rather than on the literal, so
                // fFunType must be non-null by the time the adapter asks for the item type.
                if (getFFunType().equals("HidSearch")){
                    return 1;
                }else if (getFFunType().equals("FixSearch")){
                    return 2;
                }else if (getFFunType().equals("MyTodayWork")){
                    return 3;
                }else if (getFFunType().equals("Study")){
                    return 4;
                }else if (getFFunType().equals("UrgentDrill")){
                    return 5;
                }else {
                    return 6;
                }
            }
        }
    }
}
