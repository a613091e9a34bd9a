/*
 * Holds a response whose DataBean wraps a list of job rows. Each row implements MultiItemEntity
 * from the com.chad.library adapter library, so a multi-type adapter built on it calls getItemType
 * to choose the view type for each row. getItemType maps the fFunType string to 1, 2 or 3 for the
 * three known values and to 4 for anything else. All other fields are stored as given, with no
 * checks.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GetExpiredJobBean {

    private int Code;
    private String Message;
    /**
     * Null until setData runs, and DataBean.getTable may also return null.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public static class DataBean {
        /**
         * getTable returns this same list object, with no copy and no null guard.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        /**
         * One job row. Its view type depends only on fFunType, so changing that field can move the
         * row to a different layout.
         */
        public static class TableBean implements MultiItemEntity {

            private String fJobId;
            private String fJobName;
            private String fFunType;//  HidSearch  隐患整改  FixSearch 厂家维修  MyExpiredWork 到期工作
            private String fJobTitle;
            /**
             * fJobCount and fFinishCount are separate ints that read 0 when unset; nothing here
             * compares them.
             */
            private int fJobCount;
            private int fFinishCount;
            /**
             * fJobDate and fJobDateStr are independent strings; here neither is parsed or derived
             * from the other.
             */
            private String fJobDate;
            /**
             * An int that reads 0 when unset; nothing here relates it to fFileUrl.
             */
            private int fHasFile;
            private String fFileUrl;
            private String fLinkUrl;
            /**
             * Held as an int, unlike the string ids in fJobId.
             */
            private int fIds;
            private String fJobDateStr;

            /**
             * The accessors for fJobDateStr use a lowercase f, unlike the FJob style of the
             * others.
             */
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

            @Override
            public int getItemType() {
                // A null fFunType falls through to 4.
                if ("HidSearch".equals(getFFunType())){
                    return 1;
                }else if("FixSearch".equals(getFFunType())){
                    return 2;
                }else if("MyExpiredWork".equals(getFFunType())){
                    return 3;
                }
                return 4;
            }
        }
    }
}
