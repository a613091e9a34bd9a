/*
 * Gson fills fIsSuccess and fMessage; upload in TakePhotoPresenter then stamps ExtraMsg with 1 for
 * a hazard report or 2 for an image report.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of the hazard and photo report writes.
 */
public class UploadHidDangerResultBean {

    public static class DataBean {

        private int fIsSuccess;
        private String fMessage;
        /**
         * Not sent by the server: the presenter notes here which request the reply answers.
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
         * Set after parsing; Gson would also fill it if the reply carried an ExtraMsg key.
         */
        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }
    }
}
