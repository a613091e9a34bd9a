/*
 * Holds the risk type reply as one flat Table list. Each row has its own id, its parent's id, a
 * grade and display text.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetEntRiskType: the risk type tree, flattened; fParentId links a type to its parent
 * and fTypeGrade tells its level.
 */
public class GetEntRiskTypeBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            /**
             * The ids are strings, so finding a row's parent means comparing fParentId to fTypeId
             * with equals, not with ==.
             */
            private String fTypeId;
            private String fParentId;
            /**
             * Stays 0 if never filled.
             */
            private int fTypeGrade;
            private String fTypeContent;

            public String getFTypeId() {
                return fTypeId;
            }

            public String getFParentId() {
                return fParentId;
            }

            public int getFTypeGrade() {
                return fTypeGrade;
            }

            public String getFTypeContent() {
                return fTypeContent;
            }
        }
    }
}
