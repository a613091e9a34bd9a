/*
 * Holds one page of the study list. Unlike the other replies, DataBean keeps its rows in PageList
 * rather than Table. Each row has an id, a numeric type, a title and a time already formatted as
 * text.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetLeaList: one page of study items.
 */
public class GetLeaListBean {

    public static class DataBean {

        private List<PageListBean> PageList;

        public List<PageListBean> getPageList() {
            return PageList;
        }

        public static class PageListBean {

            private String fID;
            /**
             * Stays 0 if never filled, so a row without a type reads the same as one of type 0.
             */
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
