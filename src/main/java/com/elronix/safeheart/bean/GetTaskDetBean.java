/*
 * Carries one task's full detail and moves it between screens as a Parcel. DataBean writes its
 * five lists with writeTypedList and reads them back with createTypedArrayList, using each row
 * class's CREATOR. Each row class writes its fields in a fixed order in writeToParcel, and its
 * protected Parcel constructor reads them in that same order, so the two must always change
 * together. Table1Bean and Table2Bean are the only rows with setters, and Table2Bean adds two
 * client-side flags that also travel through the parcel as bytes.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of GetTaskDet: the task's guide steps (Table), the task itself (Table1), its attachments
 * (Table2), the attachments of its parent (Table3) and its sub-tasks (Table4). Parcelable, so the
 * detail can be handed to the task pages in their arguments.
 */
public class GetTaskDetBean {

    /**
     * Holds the five lists as nullable fields. writeTypedList writes a null list as a marker, and
     * createTypedArrayList turns it back into null, so a missing table stays null rather than
     * becoming empty.
     */
    public static class DataBean implements Parcelable {

        private List<TableBean> Table;
        private List<Table1Bean> Table1;
        private List<Table2Bean> Table2;
        private List<Table3Bean> Table3;
        private List<Table4Bean> Table4;

        /**
         * The getters return the stored lists themselves, so adding to or removing from them
         * changes this bean.
         */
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

        public List<Table4Bean> getTable4() {
            return Table4;
        }

        /**
         * Leaves all five lists null. Declaring it keeps a no-argument way to create the bean now
         * that a Parcel constructor exists.
         */
        public DataBean() {
        }

        @Override
        public int describeContents() {
            // 0 means no field holds a file descriptor or other special object, which holds for
            // these lists of strings, ints and bytes.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // DataBean(Parcel) reads the fields back in this same order.
            dest.writeTypedList(this.Table);
            dest.writeTypedList(this.Table1);
            dest.writeTypedList(this.Table2);
            dest.writeTypedList(this.Table3);
            dest.writeTypedList(this.Table4);
        }

        /**
         * Rebuilds each list with the CREATOR of the class written at that position. Reading
         * Table2 with Table3Bean.CREATOR, for example, would pull the wrong number of values and
         * misalign every read after it.
         */
        protected DataBean(Parcel in) {
            this.Table = in.createTypedArrayList(TableBean.CREATOR);
            this.Table1 = in.createTypedArrayList(Table1Bean.CREATOR);
            this.Table2 = in.createTypedArrayList(Table2Bean.CREATOR);
            this.Table3 = in.createTypedArrayList(Table3Bean.CREATOR);
            this.Table4 = in.createTypedArrayList(Table4Bean.CREATOR);
        }

        /**
         * The platform finds this creator by the field name CREATOR, so it has to stay public and
         * static and keep that name.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, for parcels that
                // hold arrays of DataBean.
                return new DataBean[size];
            }
        };

        /**
         * A guide step: a task id and a title, both strings, parcelled in that order.
         */
        public static class TableBean implements Parcelable {

            private String fTaskID;
            private String fTitle;

            public String getFTaskID() {
                return fTaskID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public TableBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // TableBean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fTaskID);
                dest.writeString(this.fTitle);
            }

            /**
             * readString returns null wherever writeString wrote null, so a step without a title
             * comes back without one.
             */
            protected TableBean(Parcel in) {
                this.fTaskID = in.readString();
                this.fTitle = in.readString();
            }

            /**
             * Same lookup rule as DataBean.CREATOR: the name and modifiers must not change.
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
         * The task record itself, sixteen values mixing strings and ints. Only the task id can be
         * changed after creation.
         */
        public static class Table1Bean implements Parcelable {

            private String fTaskID;
            private String fTitle;
            private String fContent;
            /**
             * fTaskType, like the other int fields here, reads as 0 when never set, so 0 can't be
             * told apart from a missing value.
             */
            private int fTaskType;
            /**
             * 1 in progress, 2 finished.
             */
            private int fstatus;
            /**
             * fCreateUserName, fEmployeeName and fReceiverUser are names kept as plain strings,
             * parcelled in that order between fstatus and fBeginTime.
             */
            private String fCreateUserName;
            private String fEmployeeName;
            private String fReceiverUser;
            /**
             * The begin and end times are strings, so comparing them needs parsing first.
             */
            private String fBeginTime;
            private String fEndTime;
            /**
             * fIsUpdate, fIsAddTask and fIsSubmit are int flags rather than booleans, so they
             * parcel with writeInt, not as bytes like Table2Bean's flags.
             */
            private int fIsUpdate;
            private int fIsAddTask;
            private int fIsSubmit;
            /**
             * The counts are kept as strings. To show progress such as 3 of 5, a caller must parse
             * both, and Integer.parseInt throws on null or non-numeric text.
             */
            private String fFinCount;
            private String fTotalCount;
            /**
             * The remark written when the task was finished.
             */
            private String fFinishContent;

            public String getfTaskID() {
                return fTaskID;
            }

            /**
             * Replaces the task id in place; a later writeToParcel carries the new value.
             */
            public void setfTaskID(String fTaskID) {
                this.fTaskID = fTaskID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public String getfContent() {
                return fContent;
            }

            public int getfTaskType() {
                return fTaskType;
            }

            public int getFstatus() {
                return fstatus;
            }

            public String getfCreateUserName() {
                return fCreateUserName;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFReceiverUser() {
                return fReceiverUser;
            }

            public String getFBeginTime() {
                return fBeginTime;
            }

            public String getFEndTime() {
                return fEndTime;
            }

            public int getFIsUpdate() {
                return fIsUpdate;
            }

            public int getFIsAddTask() {
                return fIsAddTask;
            }

            public int getfIsSubmit() {
                return fIsSubmit;
            }

            public String getFFinCount() {
                return fFinCount;
            }

            public String getFTotalCount() {
                return fTotalCount;
            }

            public String getFFinishContent() {
                return fFinishContent;
            }

            /**
             * Creates an empty record with every string null and every int 0.
             */
            public Table1Bean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Table1Bean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fTaskID);
                dest.writeString(this.fTitle);
                dest.writeString(this.fContent);
                // The five ints sit between strings at fixed positions. The constructor must call
                // readInt at the same spots; otherwise, for example, fTaskType would be read from
                // bytes written for a string.
                dest.writeInt(this.fTaskType);
                dest.writeInt(this.fstatus);
                dest.writeString(this.fCreateUserName);
                dest.writeString(this.fEmployeeName);
                dest.writeString(this.fReceiverUser);
                dest.writeString(this.fBeginTime);
                dest.writeString(this.fEndTime);
                dest.writeInt(this.fIsUpdate);
                dest.writeInt(this.fIsAddTask);
                dest.writeInt(this.fIsSubmit);
                dest.writeString(this.fFinCount);
                dest.writeString(this.fTotalCount);
                dest.writeString(this.fFinishContent);
            }

            /**
             * Reads all sixteen values in write order. A new field has to be added to both this
             * constructor and writeToParcel at the same position.
             */
            protected Table1Bean(Parcel in) {
                this.fTaskID = in.readString();
                this.fTitle = in.readString();
                this.fContent = in.readString();
                this.fTaskType = in.readInt();
                this.fstatus = in.readInt();
                this.fCreateUserName = in.readString();
                this.fEmployeeName = in.readString();
                this.fReceiverUser = in.readString();
                this.fBeginTime = in.readString();
                this.fEndTime = in.readString();
                this.fIsUpdate = in.readInt();
                this.fIsAddTask = in.readInt();
                this.fIsSubmit = in.readInt();
                this.fFinCount = in.readString();
                this.fTotalCount = in.readString();
                this.fFinishContent = in.readString();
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

        /**
         * An attachment of the task itself. Because every field has a setter and there are two
         * flags, one class can hold a server file, a file just added by the user or a file copied
         * from the parent.
         */
        public static class Table2Bean implements Parcelable {

            private String ffileid;
            private String ffilename;
            private String ftype;
            private String furl;
            /**
             * Not sent by the server: a file the user added on this screen, not yet saved with the task.
             */
            private boolean uploadFile;
            /**
             * Not sent by the server: a file taken over from the parent task.
             */
            private boolean parentFile;

            public String getFfileid() {
                return ffileid;
            }

            public void setFfileid(String ffileid) {
                this.ffileid = ffileid;
            }

            public String getFfilename() {
                return ffilename;
            }

            public void setFfilename(String ffilename) {
                this.ffilename = ffilename;
            }

            public String getFtype() {
                return ftype;
            }

            public void setFtype(String ftype) {
                this.ftype = ftype;
            }

            public String getFurl() {
                return furl;
            }

            public void setFurl(String furl) {
                this.furl = furl;
            }

            public boolean isUploadFile() {
                return uploadFile;
            }

            public void setUploadFile(boolean uploadFile) {
                this.uploadFile = uploadFile;
            }

            public boolean isParentFile() {
                return parentFile;
            }

            public void setParentFile(boolean parentFile) {
                this.parentFile = parentFile;
            }

            /**
             * Starts with all strings null and both flags false, ready for the setters to fill in
             * a new attachment.
             */
            public Table2Bean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Table2Bean(Parcel) reads the fields back in this same order.
                dest.writeString(this.ffileid);
                dest.writeString(this.ffilename);
                dest.writeString(this.ftype);
                dest.writeString(this.furl);
                // After the four strings, each flag goes out as a single byte: 1 for true and 0
                // for false.
                dest.writeByte(this.uploadFile ? (byte) 1 : (byte) 0);
                dest.writeByte(this.parentFile ? (byte) 1 : (byte) 0);
            }

            protected Table2Bean(Parcel in) {
                this.ffileid = in.readString();
                this.ffilename = in.readString();
                this.ftype = in.readString();
                this.furl = in.readString();
                // Any nonzero byte reads as true, so only the 0 written for false gives false.
                this.uploadFile = in.readByte() != 0;
                this.parentFile = in.readByte() != 0;
            }

            /**
             * DataBean's Parcel constructor uses this creator to rebuild Table2 rows; the Parcel
             * constructor it calls must match this class's write order.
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
         * A parent attachment: name, type and url only, with no id and no setters, so these rows
         * are read-only once built.
         */
        public static class Table3Bean implements Parcelable {

            private String ffilename;
            private String ftype;
            private String furl;

            public String getFfilename() {
                return ffilename;
            }

            public String getFtype() {
                return ftype;
            }

            public String getFurl() {
                return furl;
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
                dest.writeString(this.ffilename);
                dest.writeString(this.ftype);
                dest.writeString(this.furl);
            }

            /**
             * Reads the three strings in the order writeToParcel wrote them.
             */
            protected Table3Bean(Parcel in) {
                this.ffilename = in.readString();
                this.ftype = in.readString();
                this.furl = in.readString();
            }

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

        /**
         * A sub-task row. Its status is the label text fStatusName, not a numeric code like
         * Table1Bean's fstatus.
         */
        public static class Table4Bean implements Parcelable {

            private String fID;
            private String fTitle;
            private String fEmployeeName;
            private String fStatusName;

            public String getFID() {
                return fID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFStatusName() {
                return fStatusName;
            }

            public Table4Bean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Table4Bean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fID);
                dest.writeString(this.fTitle);
                dest.writeString(this.fEmployeeName);
                dest.writeString(this.fStatusName);
            }

            /**
             * Reads the four strings back in write order: id, title, employee name, status name.
             */
            protected Table4Bean(Parcel in) {
                this.fID = in.readString();
                this.fTitle = in.readString();
                this.fEmployeeName = in.readString();
                this.fStatusName = in.readString();
            }

            public static final Parcelable.Creator<Table4Bean> CREATOR = new Parcelable.Creator<Table4Bean>() {
                @Override
                public Table4Bean createFromParcel(Parcel source) {
                    return new Table4Bean(source);
                }

                @Override
                public Table4Bean[] newArray(int size) {
                    return new Table4Bean[size];
                }
            };
        }
    }
}
