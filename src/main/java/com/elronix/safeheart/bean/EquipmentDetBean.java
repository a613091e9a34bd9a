/*
 * Only the nested DataBean carries data, read field by field from the reply with no conversion.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of EquipmentDet: the detail of one piece of equipment.
 */
public class EquipmentDetBean {

    /**
     * fStatus 1 in use, 2 stopped; fImgs are the picture addresses joined with "Ψ"; fJSON holds the
     * type's attribute fields as filled in (Name and Val of each).
     */
    public static class DataBean {

        private String fName;
        private String fTName;
        private String fArea;
        private String fAddress;
        private String fRemarks;
        private int fIsAutoCheck;
        /**
         * Primitive ints, so keys missing from the reply read as 0, a status that is neither 1 nor
         * 2.
         */
        private int fStatus;
        private String fImgs;
        private String fJSON;

        public String getFName() {
            return fName;
        }

        public String getFTName() {
            return fTName;
        }

        public String getFArea() {
            return fArea;
        }

        public String getFAddress() {
            return fAddress;
        }

        public String getFRemarks() {
            return fRemarks;
        }

        public int getFIsAutoCheck() {
            return fIsAutoCheck;
        }

        public int getFStatus() {
            return fStatus;
        }

        /**
         * Returns the joined text as sent; splitting it on Ψ into addresses is left to whoever
         * reads it.
         */
        public String getFImgs() {
            return fImgs;
        }

        /**
         * fJSON is raw JSON text and is not parsed here.
         */
        public String getFJSON() {
            return fJSON;
        }
    }
}
