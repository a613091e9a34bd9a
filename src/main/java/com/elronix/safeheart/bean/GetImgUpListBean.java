/*
 * Holds one list response whose DataBean carries an int flag and a list of ImgUpListBean rows.
 * Each row stores its image and audio URLs as single strings, exactly as set, without splitting
 * them into lists. No method here derives or checks any value, so every getter returns what its
 * setter last stored.
 */
package com.elronix.safeheart.bean;

import java.util.List;

public class GetImgUpListBean {

    private int Code;
    private String Message;
    /**
     * Null until setData runs, so callers check it before reading the rows.
     */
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
         * An int flag that reads 0 when it was never set.
         */
        private int fIsSel;
        /**
         * Null until setImgUpList runs; getImgUpList hands back this same list object.
         */
        private List<ImgUpListBean> ImgUpList;

        public int getFIsSel() {
            return fIsSel;
        }

        public void setFIsSel(int fIsSel) {
            this.fIsSel = fIsSel;
        }

        public List<ImgUpListBean> getImgUpList() {
            return ImgUpList;
        }

        public void setImgUpList(List<ImgUpListBean> ImgUpList) {
            this.ImgUpList = ImgUpList;
        }

        /**
         * One note row of seven strings, all null until set.
         */
        public static class ImgUpListBean {

            private String fNotesID;
            private String fEmployeeName;
            /**
             * A ready-made time string; no date value is kept beside it, so sorting by it compares
             * text.
             */
            private String fAddTimeStr;
            private String fImgTypeName;
            /**
             * fImgUrls and fAudioUrls are each one string; if several URLs are packed into one, a
             * caller must split them itself, because nothing here splits or joins them.
             */
            private String fImgUrls;
            private String fAudioUrls;
            private String fContent;

            public String getFNotesID() {
                return fNotesID;
            }

            public void setFNotesID(String fNotesID) {
                this.fNotesID = fNotesID;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public void setFEmployeeName(String fEmployeeName) {
                this.fEmployeeName = fEmployeeName;
            }

            public String getFAddTimeStr() {
                return fAddTimeStr;
            }

            public void setFAddTimeStr(String fAddTimeStr) {
                this.fAddTimeStr = fAddTimeStr;
            }

            public String getFImgTypeName() {
                return fImgTypeName;
            }

            public void setFImgTypeName(String fImgTypeName) {
                this.fImgTypeName = fImgTypeName;
            }

            public String getFImgUrls() {
                return fImgUrls;
            }

            public void setFImgUrls(String fImgUrls) {
                this.fImgUrls = fImgUrls;
            }

            public String getFAudioUrls() {
                return fAudioUrls;
            }

            public void setFAudioUrls(String fAudioUrls) {
                this.fAudioUrls = fAudioUrls;
            }

            public String getFContent() {
                return fContent;
            }

            public void setFContent(String fContent) {
                this.fContent = fContent;
            }
        }
    }
}
