/*
 * Only the nested DataBean carries data: the server's message plus the grade the presenter puts
 * in.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of HidhandleSubmit on the hazard handling screen.
 */
public class DealDangerResultBean {

    public static class DataBean {

        private String fMessage;
        /**
         * Not sent by the server: the presenter stores the grade that was submitted (1 ordinary,
         * 2 major) so the screen knows which lists to refresh.
         */
        private int SelectLevel;

        public String getFMessage() {
            return fMessage;
        }

        public int getSelectLevel() {
            return SelectLevel;
        }

        /**
         * The Integer is unboxed into an int field, so passing null throws NullPointerException.
         */
        public void setSelectLevel(Integer SelectLevel) {
            this.SelectLevel = SelectLevel;
        }
    }
}
