/*
 * Holds a risk-source reply: a code, a message and a payload whose Table list has one row per
 * source. Each row keeps an id, a name, three double values, a type string, an int classification
 * with a matching name string, and two more strings. Only the row class is Parcelable, so rows can
 * be passed through a Parcel one at a time but the reply and its payload cannot. The row's
 * writeToParcel and protected constructor share one fixed field order.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetRiskSourcesDataBean {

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
         * Null until set. The getter returns the stored list itself, so changes made through it
         * alter this payload.
         */
        private List<TableBean> Table;

        public List<TableBean> getTable() {
            return Table;
        }

        public void setTable(List<TableBean> Table) {
            this.Table = Table;
        }

        public static class TableBean implements Parcelable {

            private String fRID;
            private String fRName;
            /**
             * This field and the next two are doubles. They are only stored and parceled here; no
             * score is derived from them in this class.
             */
            private double fRFractionL;
            private double fRFractionE;
            private double fRFractionC;
            private String fRType;
            /**
             * This int and fRClassifyName are separate fields, and nothing here keeps the number
             * and its name consistent.
             */
            private int fRClassify;
            private String fRClassifyName;
            private String fRFactor;
            private String fRConsequence;

            public String getFRID() {
                return fRID;
            }

            public void setFRID(String fRID) {
                this.fRID = fRID;
            }

            public String getFRName() {
                return fRName;
            }

            public void setFRName(String fRName) {
                this.fRName = fRName;
            }

            public double getFRFractionL() {
                return fRFractionL;
            }

            public void setFRFractionL(double fRFractionL) {
                this.fRFractionL = fRFractionL;
            }

            public double getFRFractionE() {
                return fRFractionE;
            }

            public void setFRFractionE(double fRFractionE) {
                this.fRFractionE = fRFractionE;
            }

            public double getFRFractionC() {
                return fRFractionC;
            }

            public void setFRFractionC(double fRFractionC) {
                this.fRFractionC = fRFractionC;
            }

            public String getFRType() {
                return fRType;
            }

            public void setFRType(String fRType) {
                this.fRType = fRType;
            }

            public int getFRClassify() {
                return fRClassify;
            }

            public void setFRClassify(int fRClassify) {
                this.fRClassify = fRClassify;
            }

            public String getFRClassifyName() {
                return fRClassifyName;
            }

            public void setFRClassifyName(String fRClassifyName) {
                this.fRClassifyName = fRClassifyName;
            }

            public String getFRFactor() {
                return fRFactor;
            }

            public void setFRFactor(String fRFactor) {
                this.fRFactor = fRFactor;
            }

            public String getFRConsequence() {
                return fRConsequence;
            }

            public void setFRConsequence(String fRConsequence) {
                this.fRConsequence = fRConsequence;
            }

            /**
             * Leaves the strings null and the numbers at zero until setters fill them.
             */
            public TableBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes two strings, three doubles, a string, an int and three strings, in that
             * order. writeDouble stores the full 64-bit value, so a value such as 0.5 comes back
             * exactly.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fRID);
                dest.writeString(this.fRName);
                dest.writeDouble(this.fRFractionL);
                dest.writeDouble(this.fRFractionE);
                dest.writeDouble(this.fRFractionC);
                dest.writeString(this.fRType);
                dest.writeInt(this.fRClassify);
                dest.writeString(this.fRClassifyName);
                dest.writeString(this.fRFactor);
                dest.writeString(this.fRConsequence);
            }

            /**
             * Reads the fields back in writeToParcel's order. Swapping any two reads of different
             * types, such as a double and a string, corrupts every value after them.
             */
            protected TableBean(Parcel in) {
                this.fRID = in.readString();
                this.fRName = in.readString();
                this.fRFractionL = in.readDouble();
                this.fRFractionE = in.readDouble();
                this.fRFractionC = in.readDouble();
                this.fRType = in.readString();
                this.fRClassify = in.readInt();
                this.fRClassifyName = in.readString();
                this.fRFactor = in.readString();
                this.fRConsequence = in.readString();
            }

            /**
             * Parcel code locates this field by name. createFromParcel delegates to the protected
             * constructor, and newArray only allocates.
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
