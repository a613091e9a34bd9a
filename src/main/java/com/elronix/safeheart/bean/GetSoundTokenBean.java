/*
 * Holds the speech token reply. DataBean keeps a Table list whose rows carry a token string and an
 * expiry as a long.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of GetSoundToken: the token of the speech recognition service and when it runs out.
 */
public class GetSoundTokenBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean {

            private String fTokenId;
            /**
             * Stays 0 if never filled. The class does not convert it to any other unit.
             */
            private long fExpireTime;

            public String getFTokenId() {
                return fTokenId;
            }

            public long getFExpireTime() {
                return fExpireTime;
            }
        }
    }
}
