/*
 * Read-only holder with one row per message category: its type, the newest message's text and
 * date, and the count of unread messages.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetMsg: one row per message category with its unread count and newest message.
 */
public class MessageCategoryBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * fMsgType is the key that tells categories apart. fUnReadCount is an int, so it reads
             * as 0 when unset.
             */
            private int fMsgType;
            private String fMsgInfo;
            private String fAddDate;
            private int fUnReadCount;

            public int getFMsgType() {
                return fMsgType;
            }

            public String getFMsgInfo() {
                return fMsgInfo;
            }

            public String getFAddDate() {
                return fAddDate;
            }

            public int getFUnReadCount() {
                return fUnReadCount;
            }
        }
    }
}
