/*
 * Gson fills fIsSuccess and fMessage from the reply; ExtraMsg stays null unless set afterwards.
 */
package com.elronix.safeheart.bean;

/**
 * The common reply of a write: whether it went through and the message to show.
 */
public class TaskAddResultBean {

    public static class DataBean {

        /**
         * Zero when the key is missing, as the field is a primitive int.
         */
        private int fIsSuccess;
        private String fMessage;
        /**
         * Not sent by the server: a presenter notes here which request the reply answers.
         */
        private String ExtraMsg;

        public int getFIsSuccess() {
            return fIsSuccess;
        }

        public String getFMessage() {
            return fMessage;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        /**
         * Set after parsing, before the reply is handed on.
         */
        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }
    }
}
