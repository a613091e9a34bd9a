/*
 * Read-only holder for the messages of one category, each with its type, text, a preformatted date
 * string and a parameter string.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetMsgDetail: the messages of one category.
 */
public class MessageListBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * fMsgType tells which kind of message a row is, and so how its fParams string is to
             * be read.
             */
            private int fMsgType;
            private String fMsgInfo;
            private String fAddDateStr;
            /**
             * For hazard messages the id of the hazard.
             */
            private String fParams;

            public int getFMsgType() {
                return fMsgType;
            }

            public String getFMsgInfo() {
                return fMsgInfo;
            }

            public String getFAddDateStr() {
                return fAddDateStr;
            }

            public String getFParams() {
                return fParams;
            }
        }
    }
}
