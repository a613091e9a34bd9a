/*
 * Wraps a list of TableBean news rows, each a set of string fields with plain accessors and no
 * logic; the list is returned by reference and stays null until setTable is called.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class NewsDataBean {
    private List<TableBean> Table;

    public List<TableBean> getTable() {
        return Table;
    }

    public void setTable(List<TableBean> Table) {
        this.Table = Table;
    }

    public static class TableBean {
        private String fNewsId;
        private String fTitle;
        private String fNewsDate;
        private String fSendName;
        /**
         * fIsTop and fIsUrgent are strings rather than booleans, so callers compare their text,
         * and a null or unexpected value is not turned into true or false here.
         */
        private String fIsTop;
        private String fIsUrgent;
        private String fUrl;

        /**
         * The accessors for fIsTop use a lowercase f, unlike the other accessors of this class
         * such as getFIsUrgent.
         */
        public String getfIsTop() {
            return fIsTop;
        }

        public void setfIsTop(String fIsTop) {
            this.fIsTop = fIsTop;
        }

        public String getFNewsId() {
            return fNewsId;
        }

        public void setFNewsId(String FNewsId) {
            this.fNewsId = FNewsId;
        }

        public String getFTitle() {
            return fTitle;
        }

        public void setFTitle(String FTitle) {
            this.fTitle = FTitle;
        }

        public String getFNewsDate() {
            return fNewsDate;
        }

        public void setFNewsDate(String FNewsDate) {
            this.fNewsDate = FNewsDate;
        }

        public String getFSendName() {
            return fSendName;
        }

        public void setFSendName(String FSendName) {
            this.fSendName = FSendName;
        }

        public String getFIsUrgent() {
            return fIsUrgent;
        }

        public void setFIsUrgent(String FIsUrgent) {
            this.fIsUrgent = FIsUrgent;
        }

        public String getFUrl() {
            return fUrl;
        }

        public void setFUrl(String Furl) {
            this.fUrl = Furl;
        }
    }
}
