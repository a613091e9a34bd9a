/*
 * Holds one detail response as nested plain objects: a Code and Message pair plus a DataBean with
 * five row lists, each of its own row type. Only the file rows in Table1 get derived views:
 * getVoices, getReportImgs and getRectificationImgs pick URLs whose fFileType is 3, 1 and 2, and
 * getImgsString joins every URL into one string. These four methods read Table1 on each call and
 * keep no cached copy, so a later setTable1 changes what they return next time. Table4Bean is the
 * only row type that implements Parcelable, so only its rows can be written to and read from an
 * Android Parcel.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GETHidhandleDetBean {

    /**
     * Code and Message are stored as given; nothing in this class reads or checks them.
     */
    private int Code;
    private String Message;
    /**
     * Null until setData is called, so callers must check it before reaching any table.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Groups the five row lists. Each list is null until its setter runs, and the methods below
     * guard only Table1 against null.
     */
    public static class DataBean {
        private List<TableBean> Table;
        private List<Table1Bean> Table1;
        private List<Table2Bean> Table2;
        private List<Table3Bean> Table3;
        private List<Table4Bean> Table4;


        /**
         * 获取语音列表
         */
        public List<String> getVoices(){
            // The three file filters and getImgsString all walk Table1, which is null when it was
            // never set. An empty list gives an empty result
            // instead.
            List<Table1Bean> table1Beans = Table1 != null ? Table1 : new ArrayList<Table1Bean>();
            // A new list is built on each call, so a caller may change the result without touching
            // Table1.
            List<String> voices = new ArrayList<>();
            for (Table1Bean table1Bean : table1Beans) {
                // Keeps only type 3 rows, in Table1 order; duplicate URLs stay as repeated
                // entries.
                if (table1Bean.getFFileType() == 3){
                    voices.add(table1Bean.getFFileUrl());
                }
            }
            return voices;
        }

        /**
         * 获取现场图片列表
         */
        public List<String> getReportImgs(){
            // Uses the same null guard as getVoices, so a missing Table1 yields an empty list
            // instead of an exception.
            List<Table1Bean> table1Beans = Table1 != null ? Table1 : new ArrayList<Table1Bean>();
            List<String> imgs = new ArrayList<>();
            for (Table1Bean table1Bean : table1Beans) {
                // Keeps type 1 rows only: for Table1 types [1, 3, 1] this returns the first and
                // third URLs, in that order.
                if (table1Bean.getFFileType() == 1){
                    imgs.add(table1Bean.getFFileUrl());
                }
            }
            return imgs;
        }

        /**
         * 整改图片列表
         */
        public List<String> getRectificationImgs(){
            List<Table1Bean> table1Beans = Table1 != null ? Table1 : new ArrayList<Table1Bean>();
            List<String> imgs = new ArrayList<>();
            for (Table1Bean table1Bean : table1Beans) {
                // Keeps type 2 rows only. A row whose type is outside 1 to 3 reaches none of the
                // three filters and shows up only in getImgsString.
                if (table1Bean.getFFileType() == 2){
                    imgs.add(table1Bean.getFFileUrl());
                }
            }
            return imgs;
        }

        /**
         * 所有文件地址用Ψ拼接
         */
        public String getImgsString(){
            // Unlike the three filters, this makes no type check, so voice and rectification URLs
            // are joined too.
            List<Table1Bean> table1Beans = Table1 != null ? Table1 : new ArrayList<Table1Bean>();
            // Builds URL, separator, URL, separator, and so on, then trims the last separator once
            // the loop ends.
            StringBuffer img = new StringBuffer();
            for (Table1Bean table1Bean : table1Beans) {
                img.append(table1Bean.getFFileUrl());
                // The separator is a single UTF-16 char, which is why deleting one trailing char
                // below removes it completely.
                img.append("Ψ");
            }
            // Guards an empty Table1, where the buffer is empty and deleteCharAt(-1) would throw.
            // Example: URLs a and b build "aΨbΨ", which is trimmed to "aΨb"; no rows give "".
            if(img.length() > 0) {
                img.deleteCharAt(img.length() - 1);
            }
            return img.toString();
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes are visible
         * through this bean.
         */
        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        public List<Table1Bean> getTable1() {
            return Table1;
        }

        /**
         * Replacing Table1 changes the results of all four derived methods on their next call.
         */
        public void setTable1(List<Table1Bean> Table1) {
            this.Table1 = Table1;
        }

        public List<Table2Bean> getTable2() {
            return Table2;
        }

        public void setTable2(List<Table2Bean> Table2) {
            this.Table2 = Table2;
        }

        public List<Table3Bean> getTable3() {
            return Table3;
        }

        public void setTable3(List<Table3Bean> Table3) {
            this.Table3 = Table3;
        }

        public List<Table4Bean> getTable4() {
            return Table4;
        }

        public void setTable4(List<Table4Bean> Table4) {
            this.Table4 = Table4;
        }

        /**
         * One summary row of text fields plus two int fields. fHidGrade and fStatus read 0 when
         * never set.
         */
        public static class TableBean {

            private String fHiddenDangerId;
            private String fHidNo;
            private String fAddTime;
            private String fAddress;
            private String fContent;
            private String fHidName;
            private String fHidType;
            private String fSTName;
            /**
             * A plain int, so an absent value cannot be told apart from 0.
             */
            private int fHidGrade;
            private int fStatus;
            private String fConsequence;
            private String fMeasure;

            public String getFHiddenDangerId() {
                return fHiddenDangerId;
            }

            public void setFHiddenDangerId(String fHiddenDangerId) {
                this.fHiddenDangerId = fHiddenDangerId;
            }

            public String getFHidNo() {
                return fHidNo;
            }

            public void setFHidNo(String fHidNo) {
                this.fHidNo = fHidNo;
            }

            public String getFAddTime() {
                return fAddTime;
            }

            public void setFAddTime(String fAddTime) {
                this.fAddTime = fAddTime;
            }

            public String getFAddress() {
                return fAddress;
            }

            public void setFAddress(String fAddress) {
                this.fAddress = fAddress;
            }

            public String getFContent() {
                return fContent;
            }

            public void setFContent(String fContent) {
                this.fContent = fContent;
            }

            public String getFHidName() {
                return fHidName;
            }

            public void setFHidName(String fHidName) {
                this.fHidName = fHidName;
            }

            public String getFHidType() {
                return fHidType;
            }

            public void setFHidType(String fHidType) {
                this.fHidType = fHidType;
            }

            public String getFSTName() {
                return fSTName;
            }

            public void setFSTName(String fSTName) {
                this.fSTName = fSTName;
            }

            public int getFHidGrade() {
                return fHidGrade;
            }

            public void setFHidGrade(int fHidGrade) {
                this.fHidGrade = fHidGrade;
            }

            public int getFStatus() {
                return fStatus;
            }

            public void setFStatus(int fStatus) {
                this.fStatus = fStatus;
            }

            public String getFConsequence() {
                return fConsequence;
            }

            public void setFConsequence(String fConsequence) {
                this.fConsequence = fConsequence;
            }

            public String getFMeasure() {
                return fMeasure;
            }

            public void setFMeasure(String fMeasure) {
                this.fMeasure = fMeasure;
            }
        }

        /**
         * One file row; fFileType decides which of the derived lists above includes fFileUrl.
         */
        public static class Table1Bean {

            private String fFileId;
            private String fFileUrl;
            /**
             * Defaults to 0 when unset, a value that none of the three filters matches.
             */
            private int fFileType;//  1：现场图片  2：整改图片  3：语音

            public String getFFileId() {
                return fFileId;
            }

            public void setFFileId(String fFileId) {
                this.fFileId = fFileId;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }

            public void setFFileUrl(String fFileUrl) {
                this.fFileUrl = fFileUrl;
            }

            public int getFFileType() {
                return fFileType;
            }

            public void setFFileType(int fFileType) {
                this.fFileType = fFileType;
            }
        }

        /**
         * Two text fields stored as given. Their accessors spell a lowercase f after get and set.
         */
        public static class Table2Bean {

            private String fReceiveUserID;
            private String fReceiveNote;

            public String getfReceiveUserID() {
                return fReceiveUserID;
            }

            public void setfReceiveUserID(String fReceiveUserID) {
                this.fReceiveUserID = fReceiveUserID;
            }

            public String getfReceiveNote() {
                return fReceiveNote;
            }

            public void setfReceiveNote(String fReceiveNote) {
                this.fReceiveNote = fReceiveNote;
            }
        }

        /**
         * Holds a single text field with lowercase-f accessors.
         */
        public static class Table3Bean {

            private String fSuggestion;

            public String getfSuggestion() {
                return fSuggestion;
            }

            public void setfSuggestion(String fSuggestion) {
                this.fSuggestion = fSuggestion;
            }
        }

        /**
         * The only row type here that can be written to and read from an Android Parcel.
         */
        public static class Table4Bean implements Parcelable {

            private String fSTID;
            private String fSTName;
            private String fHarm;
            private String fMeasure;

            public String getFSTID() {
                return fSTID;
            }

            public void setFSTID(String fSTID) {
                this.fSTID = fSTID;
            }

            public String getFSTName() {
                return fSTName;
            }

            public void setFSTName(String fSTName) {
                this.fSTName = fSTName;
            }

            public String getFHarm() {
                return fHarm;
            }

            public void setFHarm(String fHarm) {
                this.fHarm = fHarm;
            }

            public String getFMeasure() {
                return fMeasure;
            }

            public void setFMeasure(String fMeasure) {
                this.fMeasure = fMeasure;
            }

            /**
             * Returns 0 because the written content holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fSTID);
                dest.writeString(this.fSTName);
                dest.writeString(this.fHarm);
                dest.writeString(this.fMeasure);
            }

            /**
             * Needed because declaring the Parcel constructor removes the implicit no-argument
             * one.
             */
            public Table4Bean() {
            }

            /**
             * Reads the four strings back in the order writeToParcel wrote them; a null string
             * written there is read back as null.
             */
            protected Table4Bean(Parcel in) {
                this.fSTID = in.readString();
                this.fSTName = in.readString();
                this.fHarm = in.readString();
                this.fMeasure = in.readString();
            }

            /**
             * Android looks up this CREATOR field by name to rebuild Table4Bean objects from a
             * Parcel, so it must stay public, static and final.
             */
            public static final Parcelable.Creator<Table4Bean> CREATOR = new Parcelable.Creator<Table4Bean>() {
                @Override
                public Table4Bean createFromParcel(Parcel source) {
                    return new Table4Bean(source);
                }

                @Override
                public Table4Bean[] newArray(int size) {
                    // Returns an array of null slots, sized for reading Table4Bean arrays out of a
                    // Parcel.
                    return new Table4Bean[size];
                }
            };
        }
    }
}
