/*
 * Holds a response envelope whose data combines an int flag with a list of brief detail entries.
 * Each entry has three string fields and one int field. All members are plain accessors, so the
 * list is null and the ints are 0 until set.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetTSpecialDetDataBean {

    private int Code;
    private String Message;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Int with no range check. It defaults to 0 when unset.
         */
        private int fIsSel;
        /**
         * Stored by reference and null until set. getVSpecialDetList returns the caller's own
         * list, not a copy.
         */
        private List<VSpecialDetListBean> VSpecialDetList;

        public int getFIsSel() {
            return fIsSel;
        }

        public void setFIsSel(int fIsSel) {
            this.fIsSel = fIsSel;
        }

        public List<VSpecialDetListBean> getVSpecialDetList() {
            return VSpecialDetList;
        }

        public void setVSpecialDetList(List<VSpecialDetListBean> VSpecialDetList) {
            this.VSpecialDetList = VSpecialDetList;
        }

        /**
         * Each entry keeps only a subset of the fields found in the single-record detail bean:
         * subitem, question, id and an int result.
         */
        public static class VSpecialDetListBean {

            private String fSubitem;
            private String fQuestion;
            private String fDID;
            /**
             * Defaults to 0 when unset. Any int value is accepted.
             */
            private int fBearFruit;

            public String getFDID() {
                return fDID;
            }

            public void setFDID(String fDID) {
                this.fDID = fDID;
            }

            public int getFBearFruit() {
                return fBearFruit;
            }

            public void setFBearFruit(int fBearFruit) {
                this.fBearFruit = fBearFruit;
            }


            public String getFSubitem() {
                return fSubitem;
            }

            public void setFSubitem(String fSubitem) {
                this.fSubitem = fSubitem;
            }

            public String getFQuestion() {
                return fQuestion;
            }

            public void setFQuestion(String fQuestion) {
                this.fQuestion = fQuestion;
            }
        }
    }
}
