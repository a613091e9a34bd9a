/*
 * Holds the decoded detail of a work item, a Code, a Message and a Data block with two lists,
 * Table and Table1, and lets the whole tree travel between Android components inside a Parcel.
 * Each of the four types writes its fields in writeToParcel and reads them back in a protected
 * Parcel constructor, which its public static CREATOR calls when the object is rebuilt.
 * GetWorkDetBean writes Data as a nested Parcelable, and DataBean writes its two lists as typed
 * lists whose elements are rebuilt through TableBean.CREATOR and Table1Bean.CREATOR. Because a
 * Parcel is read strictly in sequence, every constructor must read the same types in the same
 * order that the matching writeToParcel wrote them.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetWorkDetBean implements Parcelable {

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
     * Returns 0 because none of the fields is a file descriptor; the three nested types do the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes Code, Message and then Data, and the Parcel constructor reads them in that exact
        // order. writeParcelable also records Data's class name so that readParcelable can locate
        // DataBean's CREATOR.
        dest.writeInt(this.Code);
        dest.writeString(this.Message);
        dest.writeParcelable(this.Data, flags);
    }

    /**
     * Used when the bean is built from decoded data rather than from a Parcel; fields keep their
     * defaults of 0 and null until the setters run.
     */
    public GetWorkDetBean() {
    }

    protected GetWorkDetBean(Parcel in) {
        // Reads back in write order: the int first, then the String, then the nested object. A
        // Message or Data that was null when written comes back as null.
        this.Code = in.readInt();
        this.Message = in.readString();
        // DataBean's class loader is passed so the class named in the parcel can be loaded in the
        // receiving component.
        this.Data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparcelling, so
     * renaming it or making it non-public stops the object from being rebuilt.
     */
    public static final Parcelable.Creator<GetWorkDetBean> CREATOR = new Parcelable.Creator<GetWorkDetBean>() {
        @Override
        public GetWorkDetBean createFromParcel(Parcel source) {
            return new GetWorkDetBean(source);
        }

        @Override
        public GetWorkDetBean[] newArray(int size) {
            return new GetWorkDetBean[size];
        }
    };

    /**
     * Carries two independent row lists, Table of TableBean and Table1 of Table1Bean. Nothing here
     * links a Table1 row to a Table row.
     */
    public static class DataBean implements Parcelable {
        private List<TableBean> Table;
        private List<Table1Bean> Table1;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        public List<Table1Bean> getTable1() {
            return Table1;
        }

        public void setTable1(List<Table1Bean> Table1) {
            this.Table1 = Table1;
        }

        public static class Table1Bean implements Parcelable {
            private String fExecutor;
            private int fBearFruit;
            private String fCarryTime;
            private String fCarryTime1;
            private String fDescribe;
            private String fFileUrl;

            public String getFExecutor() {
                return fExecutor;
            }

            public void setFExecutor(String fExecutor) {
                this.fExecutor = fExecutor;
            }

            public int getFBearFruit() {
                return fBearFruit;
            }

            public void setFBearFruit(int fBearFruit) {
                this.fBearFruit = fBearFruit;
            }

            public String getFCarryTime() {
                return fCarryTime;
            }

            public void setFCarryTime(String fCarryTime) {
                this.fCarryTime = fCarryTime;
            }

            public String getFCarryTime1() {
                return fCarryTime1;
            }

            public void setFCarryTime1(String fCarryTime1) {
                this.fCarryTime1 = fCarryTime1;
            }

            public String getFDescribe() {
                return fDescribe;
            }

            public void setFDescribe(String fDescribe) {
                this.fDescribe = fDescribe;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }

            public void setFFileUrl(String fFileUrl) {
                this.fFileUrl = fFileUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order, fExecutor, fBearFruit, fCarryTime, fCarryTime1, fDescribe, fFileUrl,
                // is the layout the Parcel constructor below relies on. A new field must be added
                // at the same position in both methods.
                dest.writeString(this.fExecutor);
                dest.writeInt(this.fBearFruit);
                dest.writeString(this.fCarryTime);
                dest.writeString(this.fCarryTime1);
                dest.writeString(this.fDescribe);
                dest.writeString(this.fFileUrl);
            }

            public Table1Bean() {
            }

            protected Table1Bean(Parcel in) {
                this.fExecutor = in.readString();
                this.fBearFruit = in.readInt();
                this.fCarryTime = in.readString();
                this.fCarryTime1 = in.readString();
                this.fDescribe = in.readString();
                this.fFileUrl = in.readString();
            }

            public static final Parcelable.Creator<Table1Bean> CREATOR = new Parcelable.Creator<Table1Bean>() {
                @Override
                public Table1Bean createFromParcel(Parcel source) {
                    return new Table1Bean(source);
                }

                @Override
                public Table1Bean[] newArray(int size) {
                    return new Table1Bean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes Table before Table1, and the constructor must create them in that order, or
            // each list would be decoded with the other type's CREATOR. writeTypedList records a
            // null list as length -1, so a null list comes back as null rather than as an empty
            // list.
            dest.writeTypedList(this.Table);
            dest.writeTypedList(this.Table1);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // createTypedArrayList builds a new ArrayList and calls TableBean.CREATOR once per
            // element. A Table of three rows written above yields three freshly constructed
            // TableBean objects here.
            this.Table = in.createTypedArrayList(TableBean.CREATOR);
            this.Table1 = in.createTypedArrayList(Table1Bean.CREATOR);
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One row of the first list with twelve fields. The parcel order differs from the
         * declaration order: fDID is declared first but travels last.
         */
        public static class TableBean implements Parcelable {

            private String fDID;
            private String fCID;
            private int fIsFinish;
            private String fBeginTime;
            private String fEntTime;
            private String fTitle;
            private String fContent;
            private int fLevel;
            private String fFileUrl;
            private String fEmployeeName;
            private String fUserID;
            private String fLeadingOfficial;

            public String getfDID() {
                return fDID;
            }

            public void setfDID(String fDID) {
                this.fDID = fDID;
            }

            public String getfLeadingOfficial() {
                return fLeadingOfficial;
            }

            public void setfLeadingOfficial(String fLeadingOfficial) {
                this.fLeadingOfficial = fLeadingOfficial;
            }

            public String getFCID() {
                return fCID;
            }

            public void setFCID(String fCID) {
                this.fCID = fCID;
            }

            public int getFIsFinish() {
                return fIsFinish;
            }

            public void setFIsFinish(int fIsFinish) {
                this.fIsFinish = fIsFinish;
            }

            public String getFBeginTime() {
                return fBeginTime;
            }

            public void setFBeginTime(String fBeginTime) {
                this.fBeginTime = fBeginTime;
            }

            public String getFEntTime() {
                return fEntTime;
            }

            public void setFEntTime(String fEntTime) {
                this.fEntTime = fEntTime;
            }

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

            public int getFLevel() {
                return fLevel;
            }

            public void setFLevel(int fLevel) {
                this.fLevel = fLevel;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }

            public void setFFileUrl(String fFileUrl) {
                this.fFileUrl = fFileUrl;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public void setFEmployeeName(String fEmployeeName) {
                this.fEmployeeName = fEmployeeName;
            }

            public String getFUserID() {
                return fUserID;
            }

            public void setFUserID(String fUserID) {
                this.fUserID = fUserID;
            }


            public TableBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

                // fDID is written last although it is declared first. What matters is only that
                // the constructor below also reads it last, so both sequences must change together
                // when a field is added or moved.
                dest.writeString(this.fCID);
                dest.writeInt(this.fIsFinish);
                dest.writeString(this.fBeginTime);
                dest.writeString(this.fEntTime);
                dest.writeString(this.fTitle);
                dest.writeString(this.fContent);
                dest.writeInt(this.fLevel);
                dest.writeString(this.fFileUrl);
                dest.writeString(this.fEmployeeName);
                dest.writeString(this.fUserID);
                dest.writeString(this.fLeadingOfficial);
                dest.writeString(this.fDID);
            }

            protected TableBean(Parcel in) {

                // Mirrors writeToParcel: ten Strings with two ints at fixed positions, fIsFinish
                // second and fLevel seventh. Reading an int where a String was written would shift
                // every later field.
                this.fCID = in.readString();
                this.fIsFinish = in.readInt();
                this.fBeginTime = in.readString();
                this.fEntTime = in.readString();
                this.fTitle = in.readString();
                this.fContent = in.readString();
                this.fLevel = in.readInt();
                this.fFileUrl = in.readString();
                this.fEmployeeName = in.readString();
                this.fUserID = in.readString();
                this.fLeadingOfficial = in.readString();
                this.fDID = in.readString();
            }

            /**
             * Passed to createTypedArrayList in DataBean's Parcel constructor to rebuild each
             * Table row.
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
