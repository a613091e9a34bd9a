/*
 * Only the nested DataBean carries data: one patrol record with its content, employee, check time,
 * result and raised hidden danger, all as text from the reply.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of EquipmentCheckData: the patrol records of one piece of equipment.
 */
public class EquipmentCheckDataBean {

    public static class DataBean {

        private String fContent;
        private String fEmployeeName;
        private String fCheckTime;
        private String fBearFruit;
        /**
         * The hidden danger an exception record raised
         */
        private String fHiddenDangerId;

        public String getFContent() {
            return fContent;
        }

        public String getFEmployeeName() {
            return fEmployeeName;
        }

        public String getFCheckTime() {
            return fCheckTime;
        }

        public String getFBearFruit() {
            return fBearFruit;
        }

        /**
         * Null when the reply has no such key.
         */
        public String getFHiddenDangerId() {
            return fHiddenDangerId;
        }
    }
}
