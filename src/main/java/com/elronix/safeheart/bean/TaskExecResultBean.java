/*
 * Gson fills both fields from the reply data; a missing fIsSuccess reads as 0.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of TaskExec: an inspection item checked.
 */
public class TaskExecResultBean {

    public static class DataBean {

        private int fIsSuccess;
        private String fMessage;

        public int getFIsSuccess() {
            return fIsSuccess;
        }

        public String getFMessage() {
            return fMessage;
        }
    }
}
