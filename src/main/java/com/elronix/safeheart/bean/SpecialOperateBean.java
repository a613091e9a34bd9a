/*
 * DataBean carries only fMessage, read from the reply's data by Gson.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of SpecialOperate.
 */
public class SpecialOperateBean {

    public static class DataBean {

        private String fMessage;

        public String getFMessage() {
            return fMessage;
        }
    }
}
