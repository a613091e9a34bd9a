/*
 * Only the nested DataBean carries data; Gson fills fNewId from the reply key of the same name.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of ADDSpecial: the id of the special inspection just created.
 */
public class ADDSpecialBean {

    public static class DataBean {

        private String fNewId;

        public String getFNewId() {
            return fNewId;
        }
    }
}
