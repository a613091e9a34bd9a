/*
 * Holds a work-list reply: a code, a message and a payload whose Table list holds one row per work
 * item. A row keeps five strings, five ints, two more strings and a final int id. Only the row
 * class implements Parcelable; the outer reply and its payload do not. A single row can therefore
 * be put in a Parcel, but the whole reply cannot. Each row's writeToParcel and its protected
 * constructor walk the thirteen fields in one shared order, which must stay identical in both
 * places.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetMyWorkBean {

    private int Code;
    private String Message;
    /**
     * Null until set, and returned as stored with no fallback.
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
         * Rows of the reply. The list is null until set and is returned without copying, so
         * callers see and cause changes in place.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        /**
         * One work row, parceled on its own; a list of rows must be parceled element by element,
         * since DataBean itself cannot be written.
         */
        public static class TableBean implements Parcelable{

            private String fTitle;
            private String fContent;
            private String fBeginTime;
            private String fBeginTimeStr;
            private String fWorkID;
            /**
             * This field is kept as an int rather than a boolean, so any integer the setter
             * receives is stored as is; nothing here limits it to 0 or 1.
             */
            private int fIsFinish;
            private int fUnDo;
            private int fDo;
            private int fSumCount;
            private int fLevel;
            /**
             * This value is text, not a number, and it is not computed from fDo or fSumCount here,
             * so it can disagree with them if they are set separately.
             */
            private String fDoPCT;
            private String fEmployeeName;
            private int fIds;

            public String getFTitle() {
                return fTitle;
            }

            public void setFTitle(String fTitle) {
                this.fTitle = fTitle;
            }

            public String getFContent() {
                return fContent;
            }

            public void setFContent(String fContent) {
                this.fContent = fContent;
            }

            public String getFBeginTime() {
                return fBeginTime;
            }

            public void setFBeginTime(String fBeginTime) {
                this.fBeginTime = fBeginTime;
            }

            public String getFBeginTimeStr() {
                return fBeginTimeStr;
            }

            public void setFBeginTimeStr(String fBeginTimeStr) {
                this.fBeginTimeStr = fBeginTimeStr;
            }

            public String getFWorkID() {
                return fWorkID;
            }

            public void setFWorkID(String fWorkID) {
                this.fWorkID = fWorkID;
            }

            public int getFIsFinish() {
                return fIsFinish;
            }

            public void setFIsFinish(int fIsFinish) {
                this.fIsFinish = fIsFinish;
            }

            public int getFUnDo() {
                return fUnDo;
            }

            public void setFUnDo(int fUnDo) {
                this.fUnDo = fUnDo;
            }

            public int getFDo() {
                return fDo;
            }

            public void setFDo(int fDo) {
                this.fDo = fDo;
            }

            public int getFSumCount() {
                return fSumCount;
            }

            public void setFSumCount(int fSumCount) {
                this.fSumCount = fSumCount;
            }

            public int getFLevel() {
                return fLevel;
            }

            public void setFLevel(int fLevel) {
                this.fLevel = fLevel;
            }

            public String getFDoPCT() {
                return fDoPCT;
            }

            public void setFDoPCT(String fDoPCT) {
                this.fDoPCT = fDoPCT;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public void setFEmployeeName(String fEmployeeName) {
                this.fEmployeeName = fEmployeeName;
            }

            public int getFIds() {
                return fIds;
            }

            public void setFIds(int fIds) {
                this.fIds = fIds;
            }

            /**
             * Returns 0 because the row holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes five strings, five ints, two strings and a final int. Example: fTitle goes
             * first and fIds last, and the constructor likewise reads fTitle first and fIds last.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fTitle);
                dest.writeString(this.fContent);
                dest.writeString(this.fBeginTime);
                dest.writeString(this.fBeginTimeStr);
                dest.writeString(this.fWorkID);
                dest.writeInt(this.fIsFinish);
                dest.writeInt(this.fUnDo);
                dest.writeInt(this.fDo);
                dest.writeInt(this.fSumCount);
                dest.writeInt(this.fLevel);
                dest.writeString(this.fDoPCT);
                dest.writeString(this.fEmployeeName);
                dest.writeInt(this.fIds);
            }

            public TableBean() {
            }

            /**
             * Must mirror writeToParcel read for read. Adding a field in only one of the two
             * shifts every later value; for instance, a string would then be read where an int was
             * written, garbling the rest of the row.
             */
            protected TableBean(Parcel in) {
                this.fTitle = in.readString();
                this.fContent = in.readString();
                this.fBeginTime = in.readString();
                this.fBeginTimeStr = in.readString();
                this.fWorkID = in.readString();
                this.fIsFinish = in.readInt();
                this.fUnDo = in.readInt();
                this.fDo = in.readInt();
                this.fSumCount = in.readInt();
                this.fLevel = in.readInt();
                this.fDoPCT = in.readString();
                this.fEmployeeName = in.readString();
                this.fIds = in.readInt();
            }

            /**
             * Parcel code finds this field by name. createFromParcel delegates to the protected
             * constructor, and newArray returns an array of nulls of the requested size.
             */
            public static final Parcelable.Creator<TableBean> CREATOR = new Parcelable.Creator<TableBean>() {
                @Override
                public TableBean createFromParcel(Parcel source) {
                    return new TableBean(source);
                }

                @Override
                public TableBean[] newArray(int size) {
                    return new TableBean[size];
                }
            };
        }
    }
}
