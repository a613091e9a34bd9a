/*
 * Gson target for the school's measure list: Table holds one TableBean per risk entry, each filled
 * by name from the JSON keys and handed out as raw strings.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of RiskSourcesListMeasureBySchoolID: the control measures of a school's risks.
 */
public class RiskSourcesListMeasureBySchoolIDBean {

    public static class DataBean {

        /**
         * Null when the reply has no Table key.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fLID;
            private String fRDID;
            private String fRName;
            private String fMeasure;
            /**
             * One string as sent; any splitting into separate image addresses is left to the
             * caller.
             */
            private String fImgs;

            public String getFLID() {
                return fLID;
            }

            public String getFRDID() {
                return fRDID;
            }

            public String getFRName() {
                return fRName;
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
