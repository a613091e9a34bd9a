/*
 * Holds a response envelope whose data is a list of rows. Each row carries three plain string
 * properties and also per-row working state: a description, a holder of image lists, and a check
 * status. The working fields are filled in when a row is constructed, so they are non-null unless
 * a setter is given null. The image holder is an inner class, so each holder belongs to one
 * enclosing row.
 */
package com.elronix.safeheart.bean;

import android.util.Log;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class GetTRiskSourcesDataDetBean {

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

    /**
     * Only wraps the row list. Table is null until setTable is called.
     */
    public static class DataBean {
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        public static class TableBean {
            /**
             * Starts as an empty string rather than null, so it can be read or concatenated before
             * anything is set.
             */
            private String desc = "";
            /**
             * A new holder is created for each row and bound to that row. Because
             * ControlMeasuresSub is an inner, non-static class, building one anywhere else needs
             * an existing row, for example row.new ControlMeasuresSub().
             */
            private ControlMeasuresSub pic = new ControlMeasuresSub();
            /**
             * Initial value 1, so a freshly built row reports status 1 rather than the int default
             * of 0.
             */
            private int checkStatus = 1;

            private String fRDID;
            private String fAccordingTo;
            private String fMeasure;


            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                // Each value, including its full text, is written to the Android debug log under
                // the tag "Check" before it is stored.
                Log.d("Check", "desc:" + desc);
                this.desc = desc;
            }

            public ControlMeasuresSub getPic() {
                return pic;
            }

            public void setPic(ControlMeasuresSub pic) {
                this.pic = pic;
            }

            public int getCheckStatus() {
                return checkStatus;
            }

            public void setCheckStatus(int checkStatus) {
                this.checkStatus = checkStatus;
            }

            public String getFRDID() {
                return fRDID;
            }

            public void setFRDID(String fRDID) {
                this.fRDID = fRDID;
            }

            public String getFAccordingTo() {
                return fAccordingTo;
            }

            public void setFAccordingTo(String fAccordingTo) {
                this.fAccordingTo = fAccordingTo;
            }

            public String getFMeasure() {
                return fMeasure;
            }

            public void setFMeasure(String fMeasure) {
                this.fMeasure = fMeasure;
            }

            /**
             * Groups four image-related lists for one row. It holds no logic that links one list
             * to another.
             */
            public class ControlMeasuresSub {
                /**
                 * All four lists start empty. Each getter returns the live list, so adding through
                 * a getter changes this holder, while each setter replaces the whole list
                 * reference.
                 */
                private List<String> selectedImgList = new ArrayList<>();
                private List<String> compressImgList = new ArrayList<>();
                /**
                 * Holds MediaBean objects from the rxgalleryfinal gallery library, whereas the
                 * other three lists hold strings.
                 */
                private List<MediaBean> imageResult = new ArrayList<>();
                private List<String> uploadImgList = new ArrayList<>();

                public List<String> getUploadImgList() {
                    return uploadImgList;
                }

                public void setUploadImgList(List<String> uploadImgList) {
                    this.uploadImgList = uploadImgList;
                }

                public List<String> getSelectedImgList() {
                    return selectedImgList;
                }

                public void setSelectedImgList(List<String> selectedImgList) {
                    this.selectedImgList = selectedImgList;
                }

                public List<String> getCompressImgList() {
                    return compressImgList;
                }

                public void setCompressImgList(List<String> compressImgList) {
                    this.compressImgList = compressImgList;
                }

                public List<MediaBean> getImageResult() {
                    return imageResult;
                }

                public void setImageResult(List<MediaBean> imageResult) {
                    this.imageResult = imageResult;
                }
            }


        }
    }
}
