/*
 * Holds a news-list reply: a code, a message and a payload whose Table list has one row per news
 * item. A row keeps its ids, title, author name and two time values as strings, and its urgency,
 * read and file markers plus a numeric id as ints. There is no Parcelable support and no logic
 * beyond getters and setters, so every value is exactly what was set.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetNewsBean {

    //编号
    private int Code;
    //消息
    private String Message;
    /**
     * Null until set, and returned as stored.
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
         * Null until set; the getter returns the live list, not a copy.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        public static class TableBean {

            private String fNewsId;
            private String fNewsTItle;
            /**
             * This field and fIsRead and fIsFile are ints, not booleans, so any integer passed to
             * their setters is kept; nothing here maps them to true or false.
             */
            private int fIsUrgent;
            private String fAddTime;
            private String fCreateName;
            private int fIsRead;
            private int fIsFile;
            private int fIds;
            /**
             * A second time string beside fAddTime. Nothing here parses or compares the two.
             */
            private String fAddtimeOrder;

            public String getFNewsId() {
                return fNewsId;
            }

            public void setFNewsId(String fNewsId) {
                this.fNewsId = fNewsId;
            }

            /**
             * The accessor names keep the field's TItle casing, so they are getFNewsTItle and
             * setFNewsTItle.
             */
            public String getFNewsTItle() {
                return fNewsTItle;
            }

            public void setFNewsTItle(String fNewsTItle) {
                this.fNewsTItle = fNewsTItle;
            }

            public int getFIsUrgent() {
                return fIsUrgent;
            }

            public void setFIsUrgent(int fIsUrgent) {
                this.fIsUrgent = fIsUrgent;
            }

            public String getFAddTime() {
                return fAddTime;
            }

            public void setFAddTime(String fAddTime) {
                this.fAddTime = fAddTime;
            }

            public String getFCreateName() {
                return fCreateName;
            }

            public void setFCreateName(String fCreateName) {
                this.fCreateName = fCreateName;
            }

            public int getFIsRead() {
                return fIsRead;
            }

            public void setFIsRead(int fIsRead) {
                this.fIsRead = fIsRead;
            }

            public int getFIsFile() {
                return fIsFile;
            }

            public void setFIsFile(int fIsFile) {
                this.fIsFile = fIsFile;
            }

            public String getFAddtimeOrder() {
                return fAddtimeOrder;
            }

            public void setFAddtimeOrder(String fAddtimeOrder) {
                this.fAddtimeOrder = fAddtimeOrder;
            }

            public int getFIds() {
                return fIds;
            }

            public void setFIds(int fIds) {
                this.fIds = fIds;
            }
        }
    }
}
