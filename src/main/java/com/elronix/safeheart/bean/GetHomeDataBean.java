/*
 * Holds one home row: a module type string and its message. Both are null until filled.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of GetHomeData2: one row per home module with its summary line.
 */
public class GetHomeDataBean {

    public static class DataBean {

        private String fFunType;
        private String fMsg;

        public String getFFunType() {
            return fFunType;
        }

        public String getFMsg() {
            return fMsg;
        }
    }
}
