/*
 * Holds the address book reply. DataBean wraps the rows in a list named Table, and each row
 * carries a picture, a name and a mobile number.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetAddBook: the school's address book.
 */
public class GetAddBookBean {

    public static class DataBean {

        private List<TableBean> Table;

        /**
         * Returns the list as held, or null if nothing filled it. Changes made to the returned
         * list show in the DataBean.
         */
        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fUserImg;
            private String fUserName;
            private String fMobile;

            public String getFUserImg() {
                return fUserImg;
            }

            public String getFUserName() {
                return fUserName;
            }

            public String getFMobile() {
                return fMobile;
            }
        }
    }
}
