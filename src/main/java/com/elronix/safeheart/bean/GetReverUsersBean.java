/*
 * Holds the people reply. Only the row type is Parcelable, so DataBean and its list are not
 * parcelled as one object. A row writes five strings and then the check flag as a byte, and its
 * Parcel constructor reads them back in that order. A row parcelled while ticked therefore comes
 * back ticked.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of GetReverUsers: the people a task or hazard can be handed to. A row is Parcelable, so
 * the people picker can hand the chosen ones back in its result.
 */
public class GetReverUsersBean {

    public static class DataBean {

        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public static class TableBean implements Parcelable {

            private String fUserId;
            private String fUserName;
            private String fUserImg;
            private String fPosition;
            /**
             * First letter of the name, the group the row is listed under.
             */
            private String finitial;
            /**
             * Not sent by the server: whether the row is ticked in the picker.
             */
            private boolean check;

            public String getFUserId() {
                return fUserId;
            }

            /**
             * Only id, name and check have setters. The other fields change only through the
             * Parcel constructor.
             */
            public void setFUserId(String fUserId) {
                this.fUserId = fUserId;
            }

            public String getFUserName() {
                return fUserName;
            }

            public void setFUserName(String fUserName) {
                this.fUserName = fUserName;
            }

            public String getFUserImg() {
                return fUserImg;
            }

            public String getFPosition() {
                return fPosition;
            }

            public String getFinitial() {
                return finitial;
            }

            /**
             * Starts false. Within the class it changes only through setCheck and the Parcel
             * constructor.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * Leaves every string null and check false.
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
                dest.writeString(this.fUserId);
                dest.writeString(this.fUserName);
                dest.writeString(this.fUserImg);
                dest.writeString(this.fPosition);
                dest.writeString(this.finitial);
                // The boolean is written as one byte: 1 for true, 0 for false.
                dest.writeByte(this.check ? (byte) 1 : (byte) 0);
            }

            /**
             * Reads the five strings in write order, then the byte. Any nonzero byte counts as
             * ticked, so 1 gives true and 0 gives false.
             */
            protected TableBean(Parcel in) {
                this.fUserId = in.readString();
                this.fUserName = in.readString();
                this.fUserImg = in.readString();
                this.fPosition = in.readString();
                this.finitial = in.readString();
                this.check = in.readByte() != 0;
            }

            /**
             * Android looks this field up by its name when rebuilding a row from a Parcel, so it
             * must stay public, static and named CREATOR.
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
