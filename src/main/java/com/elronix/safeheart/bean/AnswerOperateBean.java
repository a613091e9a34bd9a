/*
 * Gson maps each field by its exact name, so the capitalised TitleList must match the reply key. A
 * reply without fScore reads as 0.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of AnswerOperate: the score of a handed-in quiz and every question with the user's answer
 * next to the right one.
 */
public class AnswerOperateBean {

    public static class DataBean {

        private int fScore;
        private List<TitleListBean> TitleList;

        public int getFScore() {
            return fScore;
        }

        public List<TitleListBean> getTitleList() {
            return TitleList;
        }

        /**
         * One question as the reply gives it; each of its four texts is null when its key is
         * absent.
         */
        public static class TitleListBean {

            private String fTitle;
            private String fAnswer;
            private String fNormalAnswer;
            private String fUserAnswer;

            public String getFTitle() {
                return fTitle;
            }

            public String getFAnswer() {
                return fAnswer;
            }

            public String getFNormalAnswer() {
                return fNormalAnswer;
            }

            public String getFUserAnswer() {
                return fUserAnswer;
            }
        }
    }
}
