/*
 * Holds the positions reply. DataBean keeps a Table list whose rows carry only a position name.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetPositions: the positions of a school, used to filter the people picker.
 */
public class GetPositionsBean {

    public static class DataBean {
        /**
         * Null until filled. getTable returns this same list, so changes to it show here.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        /**
         * One position of the school; the picker filters people by its name.
         */
        public static class TableBean {
            private String fPositionName;

            public String getFPositionName() {
                return fPositionName;
            }
        }
    }
}
