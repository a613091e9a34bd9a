/*
 * Read-only holder for the user's profile rows: name, nickname, enterprise, position, logo address
 * and points, all strings.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetUserInfo: the user's card on the "mine" page.
 */
public class GetUserInfoBean {

    public static class DataBean {

        /**
         * This is a list even though it describes one user, so callers must check it is non-null
         * and has a row before reading one.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fEmployeeName;
            private String fNickName;
            private String fEnterpriseName;
            private String fPositionName;
            private String fUserLogo;
            /**
             * Points are held as a string, not a number, so they display as given and need parsing
             * for any arithmetic.
             */
            private String fPoints;

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFNickName() {
                return fNickName;
            }

            public String getFEnterpriseName() {
                return fEnterpriseName;
            }

            public String getFPositionName() {
                return fPositionName;
            }

            public String getFUserLogo() {
                return fUserLogo;
            }

            public String getfPoints() {
                return fPoints;
            }
        }
    }
}
