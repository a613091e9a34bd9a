/*
 * Gson target for one risk's detail; the single risk still arrives inside the Table list, as a
 * TableBean whose string fields are filled by name from the JSON keys.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of RiskSourcesListMeasureDet: one risk with its control measure.
 */
public class RiskSourcesListMeasureDetBean {

    public static class DataBean {

        /**
         * Null when the Table key is missing and possibly empty, so callers check before taking an
         * entry.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fNO;
            private String fRName;
            private String fPosition;
            private String fPersonLliable;
            private String fMeasure;
            /**
             * Kept as the raw string; nothing here splits it.
             */
            private String fImgs;

            public String getFNO() {
                return fNO;
            }

            public String getFRName() {
                return fRName;
            }

            public String getFPosition() {
                return fPosition;
            }

            public String getFPersonLliable() {
                return fPersonLliable;
            }

            public String getFMeasure() {
                return fMeasure;
            }

            public String getFImgs() {
                return fImgs;
            }
        }
    }
}
