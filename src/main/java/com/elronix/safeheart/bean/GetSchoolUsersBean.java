/*
 * Holds the school people reply. Only the row type is Parcelable: it writes the name and then the
 * initial as strings, and reads them back in the same order through its Parcel constructor and
 * CREATOR.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of GetSchoolUsers: the people of the school. A row is Parcelable, so the contact screen
 * can hand the chosen one back in its result.
 */
public class GetSchoolUsersBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean implements Parcelable {

            private String fEmployeeName;
            /**
             * First letter of the name, the group the row is listed under.
             */
            private String finitial;

            public String getFEmployeeName() {
                return fEmployeeName;
            }

            public String getFinitial() {
                return finitial;
            }

            /**
             * Leaves both strings null. Null strings pass through writeString and readString
             * unchanged.
             */
            public TableBean() {
            }

            /**
             * Returns 0 because the row holds no file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // TableBean(Parcel) reads the fields back in this same order.
                dest.writeString(this.fEmployeeName);
                dest.writeString(this.finitial);
            }

            /**
             * Reads the name first and the initial second, matching writeToParcel. Swapping the
             * two reads would put the name into finitial and the initial into fEmployeeName.
             */
            protected TableBean(Parcel in) {
                this.fEmployeeName = in.readString();
                this.finitial = in.readString();
            }

            /**
             * Android finds this field by its name when rebuilding a row, so it must stay public,
             * static, final and named CREATOR.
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
