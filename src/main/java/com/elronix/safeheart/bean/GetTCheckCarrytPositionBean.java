/*
 * Read-only holder for one carrier position row; the outer class only scopes DataBean, which has
 * no setters.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of GetTCheckCarrytPosition: the positions of an inspection carrier.
 */
public class GetTCheckCarrytPositionBean {

    /**
     * One position of the carrier: its name (the fPosition GetTaskItem filters by), how many items
     * it has and how many of them are checked.
     */
    public static class DataBean {
        private String fPosition;
        /**
         * fCount and fCarrytNum are plain ints, so when left unset they read as 0, because Java
         * defaults int fields to zero.
         */
        private int fCount;
        private int fCarrytNum;

        public String getFPosition() {
            return fPosition;
        }

        public int getFCount() {
            return fCount;
        }

        public int getFCarrytNum() {
            return fCarrytNum;
        }
    }
}
