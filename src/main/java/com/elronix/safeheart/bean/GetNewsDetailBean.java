/*
 * Holds the notice detail reply and makes it Parcelable at every level, so the whole reply can be
 * written to a Parcel and read back. DataBean writes its four lists with writeTypedList and reads
 * them with createTypedArrayList, and these in turn call each row type's own writeToParcel and
 * CREATOR. Every row type writes its fields in a fixed order, and its Parcel constructor reads
 * them in that same order. Any change to a field list must be made in the writer and the reader
 * together, or later fields are read from the wrong bytes.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of GetNewsDetail: the notice (Table), its attachments (Table1), the read and unread
 * counts (Table2) and the receivers (Table3). Parcelable, so the whole reply can be handed to
 * the notice pages in their arguments.
 */
public class GetNewsDetailBean {

    public static class DataBean implements Parcelable {

        private List<TableBean> Table;
        private List<Table1Bean> Table1;
        private List<Table2Bean> Table2;
        private List<Table3Bean> Table3;

        public List<TableBean> getTable() {
            return Table;
        }

        public List<Table1Bean> getTable1() {
            return Table1;
        }

        public List<Table2Bean> getTable2() {
            return Table2;
        }

        public List<Table3Bean> getTable3() {
            return Table3;
        }

        /**
         * Leaves the four lists null. writeTypedList records a null list as absent, so such a
         * DataBean reads back with null lists, not empty ones.
         */
        public DataBean() {
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // DataBean(Parcel) reads the fields back in this same order.
            dest.writeTypedList(this.Table);
            dest.writeTypedList(this.Table1);
            dest.writeTypedList(this.Table2);
            dest.writeTypedList(this.Table3);
        }

        /**
         * A typed list stores no class names, so each CREATOR given here must belong to the row
         * type written in that slot.
         */
        protected DataBean(Parcel in) {
            this.Table = in.createTypedArrayList(TableBean.CREATOR);
            this.Table1 = in.createTypedArrayList(Table1Bean.CREATOR);
            this.Table2 = in.createTypedArrayList(Table2Bean.CREATOR);
            this.Table3 = in.createTypedArrayList(Table3Bean.CREATOR);
        }

        /**
         * Android finds this field by the name CREATOR when rebuilding a DataBean, so it must stay
         * public, static and named so.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array whose slots are all null.
                return new DataBean[size];
            }
        };

        /**
         * The notice itself; the reply's Table list holds rows of this type.
         */
        public static class TableBean implements Parcelable {

            private String fnewstitle;
            private int fIsUrgent;
            private String fUrl;

            public String getFnewstitle() {
                return fnewstitle;
            }

            public int getFIsUrgent() {
                return fIsUrgent;
            }

            public String getFUrl() {
                return fUrl;
            }

            /**
             * Leaves the strings null and fIsUrgent at 0. writeString accepts null and readString
             * gives null back, so such a row comes back unchanged.
             */
            public TableBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // TableBean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fnewstitle);
                dest.writeInt(this.fIsUrgent);
                dest.writeString(this.fUrl);
            }

            /**
             * Reads title, urgency, then URL. Swapping the two string reads would swap title and
             * URL without any error.
             */
            protected TableBean(Parcel in) {
                this.fnewstitle = in.readString();
                this.fIsUrgent = in.readInt();
                this.fUrl = in.readString();
            }

            /**
             * Used by DataBean(Parcel) to rebuild each Table row.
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

        /**
         * One attachment: a file name, a file URL and the file type as text.
         */
        public static class Table1Bean implements Parcelable {

            private String fFileName;
            private String fFileUrl;
            private String fFileTypeStr;

            public String getFFileName() {
                return fFileName;
            }

            public String getFFileUrl() {
                return fFileUrl;
            }

            public String getFFileTypeStr() {
                return fFileTypeStr;
            }

            public Table1Bean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Table1Bean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fFileName);
                dest.writeString(this.fFileUrl);
                dest.writeString(this.fFileTypeStr);
            }

            /**
             * Reads name, URL, then type, the order writeToParcel used. A null string is read back
             * as null.
             */
            protected Table1Bean(Parcel in) {
                this.fFileName = in.readString();
                this.fFileUrl = in.readString();
                this.fFileTypeStr = in.readString();
            }

            /**
             * Used by DataBean(Parcel) for the Table1 slot.
             */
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

        /**
         * Read and unread counts are held as ints and their shares as text beside them. No method
         * derives one from the other.
         */
        public static class Table2Bean implements Parcelable {

            private int fRead;
            private int fUnRead;
            private String fReadPCT;
            private String fUnReadPCT;

            public int getFRead() {
                return fRead;
            }

            public int getFUnRead() {
                return fUnRead;
            }

            public String getFReadPCT() {
                return fReadPCT;
            }

            public String getFUnReadPCT() {
                return fUnReadPCT;
            }

            public Table2Bean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Table2Bean(Parcel) reads the fields back in this same order.
                dest.writeInt(this.fRead);
                dest.writeInt(this.fUnRead);
                dest.writeString(this.fReadPCT);
                dest.writeString(this.fUnReadPCT);
            }

            /**
             * Reads two ints, then two strings. Reading a string where an int was written would
             * misread every later field.
             */
            protected Table2Bean(Parcel in) {
                this.fRead = in.readInt();
                this.fUnRead = in.readInt();
                this.fReadPCT = in.readString();
                this.fUnReadPCT = in.readString();
            }

            /**
             * Used by DataBean(Parcel) for the Table2 slot.
             */
            public static final Parcelable.Creator<Table2Bean> CREATOR = new Parcelable.Creator<Table2Bean>() {
                @Override
                public Table2Bean createFromParcel(Parcel source) {
                    return new Table2Bean(source);
                }

                @Override
                public Table2Bean[] newArray(int size) {
                    return new Table2Bean[size];
                }
            };
        }

        /**
         * One receiver: a name and an image string.
         */
        public static class Table3Bean implements Parcelable {

            private String fUserName;
            private String fImg1;

            public String getFUserName() {
                return fUserName;
            }

            public String getfImg1() {
                return fImg1;
            }

            public Table3Bean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Table3Bean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fUserName);
                dest.writeString(this.fImg1);
            }

            /**
             * Reads name, then image, as writeToParcel wrote them.
             */
            protected Table3Bean(Parcel in) {
                this.fUserName = in.readString();
                this.fImg1 = in.readString();
            }

            /**
             * Used by DataBean(Parcel) for the Table3 slot.
             */
            public static final Parcelable.Creator<Table3Bean> CREATOR = new Parcelable.Creator<Table3Bean>() {
                @Override
                public Table3Bean createFromParcel(Parcel source) {
                    return new Table3Bean(source);
                }

                @Override
                public Table3Bean[] newArray(int size) {
                    return new Table3Bean[size];
                }
            };
        }
    }
}
