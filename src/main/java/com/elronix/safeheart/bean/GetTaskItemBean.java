/*
 * Holds a response envelope whose Data is a list of entries directly, with no wrapper object. Each
 * entry implements MultiItemEntity from BaseRecyclerViewAdapterHelper. Its getItemType turns the
 * int fOption into a view type, which lets a multi-type list adapter choose a layout for each
 * entry. Every other member is a plain accessor.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GetTaskItemBean {

    private int Code;
    private String Message;
    /**
     * A list at the top level, unlike the envelopes that nest a DataBean. It is null until set.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean implements MultiItemEntity {

        private String fCarrytDetID;
        private String fContent;
        private int fOption;
        private String fUserName;
        private String fCarrytTime;
        private String fPosition;
        private String fhidID;
        /**
         * A String, not a boolean, so callers compare it as text. Its accessor uses the lowercase
         * getfIsImg form, unlike the getFX accessors in this class.
         */
        private String fIsImg;

        public String getfIsImg() {
            return fIsImg;
        }

        public void setfIsImg(String fIsImg) {
            this.fIsImg = fIsImg;
        }

        public String getFCarrytDetID() {
            return fCarrytDetID;
        }

        public void setFCarrytDetID(String fCarrytDetID) {
            this.fCarrytDetID = fCarrytDetID;
        }

        public String getFContent() {
            return fContent;
        }

        public void setFContent(String fContent) {
            this.fContent = fContent;
        }

        public int getFOption() {
            return fOption;
        }

        public void setFOption(int fOption) {
            this.fOption = fOption;
        }

        public String getFUserName() {
            return fUserName;
        }

        public void setFUserName(String fUserName) {
            this.fUserName = fUserName;
        }

        public String getFCarrytTime() {
            return fCarrytTime;
        }

        public void setFCarrytTime(String fCarrytTime) {
            this.fCarrytTime = fCarrytTime;
        }

        public String getFPosition() {
            return fPosition;
        }

        public void setFPosition(String fPosition) {
            this.fPosition = fPosition;
        }

        public String getFhidID() {
            return fhidID;
        }

        public void setFhidID(String fhidID) {
            this.fhidID = fhidID;
        }

        // option 0 uses item type 1; options 1 and 2 share item type 2
        @Override
        public int getItemType() {
            // Because fOption defaults to 0, an entry whose option was never set maps to item type
            // 1.
            switch (fOption) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 2;
                default:
                    // Any other option falls through to -1. For example, fOption 3 or -1 both give
                    // -1, a type that none of the listed cases produce.
                    return -1;
            }
        }
    }
}
