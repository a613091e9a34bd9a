/*
 * Read-only holder for a list of reported hazards. Each TableBean row keeps the hazard's id, code,
 * content, add time, status label and a file address, all as strings.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetUserHistHid: the hazards the user has reported.
 */
public class GetUserHistHidBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fHiddenDangerId;
            private String fCode;
            private String fContent;
            /**
             * fAddTime is kept as text, so sorting or comparing times needs parsing first.
             */
            private String fAddTime;
            /**
             * fStatusName is the display label itself, not a numeric status code.
             */
            private String fStatusName;
            private String fFileUrl;

            public String getFHiddenDangerId() {
                return fHiddenDangerId;
            }

            public String getFCode() {
                return fCode;
            }

            public String getFContent() {
                return fContent;
            }

            public String getFAddTime() {
                return fAddTime;
            }

            public String getFStatusName() {
                return fStatusName;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }
        }
    }
}
