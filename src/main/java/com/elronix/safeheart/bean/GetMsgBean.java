/*
 * Holds a message-reminder reply: a numeric code, a message string and a payload whose Table list
 * carries one entry per reminder. The classes hold plain fields with getters and setters, and they
 * have no Parcelable support. Nothing here converts, checks or orders the values, so each getter
 * returns exactly what its setter last stored.
 */
package com.elronix.safeheart.bean;

import java.util.List;

//消息提醒bean
public class GetMsgBean {

    private int Code;
    private String Message;
    /**
     * Null until set; getData returns whatever was last stored, with no fallback object.
     */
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
        /**
         * Null until set. The getter returns the stored list itself, so callers must test for null
         * before iterating, and any changes they make are changes to this bean.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        /**
         * One reminder row. The time arrives twice as text, and neither form is parsed or checked
         * against the other here.
         */
        public static class TableBean {

            //消息ID
            private String fMsgId;
            //消息类型
            private int fmsgtype;
            //消息类型名称
            private String fMsgTypeName;
            //消息内容
            private String fMsgInfo;
            //消息时间（字符串）
            private String fAddDateStr;
            //消息时间
            private String fAddDate;
            //是否已读
            private boolean fRead;
            //编号
            private int fIds;
            //链接地址
            private String fUrl;
            //链接参数
            private String fParams;

            public String getFMsgId() {
                return fMsgId;
            }

            public void setFMsgId(String fMsgId) {
                this.fMsgId = fMsgId;
            }

            public int getFmsgtype() {
                return fmsgtype;
            }

            public void setFmsgtype(int fmsgtype) {
                this.fmsgtype = fmsgtype;
            }

            public String getFMsgTypeName() {
                return fMsgTypeName;
            }

            public void setFMsgTypeName(String fMsgTypeName) {
                this.fMsgTypeName = fMsgTypeName;
            }

            public String getFMsgInfo() {
                return fMsgInfo;
            }

            public void setFMsgInfo(String fMsgInfo) {
                this.fMsgInfo = fMsgInfo;
            }

            public String getFAddDateStr() {
                return fAddDateStr;
            }

            public void setFAddDateStr(String fAddDateStr) {
                this.fAddDateStr = fAddDateStr;
            }

            public String getFAddDate() {
                return fAddDate;
            }

            public void setFAddDate(String fAddDate) {
                this.fAddDate = fAddDate;
            }

            /**
             * This boolean field's accessor uses the is prefix, so it is isFRead, not getFRead
             * like the other fields.
             */
            public boolean isFRead() {
                return fRead;
            }

            public void setFRead(boolean fRead) {
                this.fRead = fRead;
            }

            public String getFUrl() {
                return fUrl;
            }

            public void setFUrl(String fUrl) {
                this.fUrl = fUrl;
            }

            public String getFParams() {
                return fParams;
            }

            public void setFParams(String fParams) {
                this.fParams = fParams;
            }

            /**
             * This numeric field is separate from the string fMsgId, and nothing here keeps the
             * two in step.
             */
            public int getFIds() {
                return fIds;
            }

            public void setFIds(int fIds) {
                this.fIds = fIds;
            }
        }
    }
}
