/*
 * Models one study-detail reply: a numeric code, a message and a payload. The payload holds a
 * score, a detail block of title, content and appendix text, and a list of question items. Every
 * level implements Parcelable, so the whole tree can be flattened into a Parcel and rebuilt
 * through each class's CREATOR. Each writeToParcel is mirrored field for field by its protected
 * Parcel constructor. Nested objects are written through their own writeToParcel, so the outer
 * object's parcel carries the full payload, its lists included.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GetLearningByStudyDetBean implements Parcelable{

    private int Code;
    private String Message;
    /**
     * The payload can stay null, and a null value survives a parcel round trip as null, because
     * writeParcelable and readParcelable both carry null through.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the code, the message, then the payload. The Parcel constructor below must read them
     * in exactly this order: a Parcel carries no field names, and a mismatch shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Code);
        dest.writeString(this.Message);
        // The flags are passed on so the nested DataBean is written under the same conditions as
        // its parent.
        dest.writeParcelable(this.Data, flags);
    }

    public GetLearningByStudyDetBean() {
    }

    protected GetLearningByStudyDetBean(Parcel in) {
        this.Code = in.readInt();
        this.Message = in.readString();
        // The DataBean class loader lets the Parcel resolve DataBean.CREATOR from the class name
        // that writeParcelable recorded.
        this.Data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Parcel code looks up this static field by name to rebuild the object. createFromParcel hands
     * off to the protected constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<GetLearningByStudyDetBean> CREATOR = new Parcelable.Creator<GetLearningByStudyDetBean>() {
        @Override
        public GetLearningByStudyDetBean createFromParcel(Parcel source) {
            return new GetLearningByStudyDetBean(source);
        }

        @Override
        public GetLearningByStudyDetBean[] newArray(int size) {
            return new GetLearningByStudyDetBean[size];
        }
    };

    /**
     * The payload is parceled as an int score, a nested Parcelable detail block and a List of
     * items, in that order.
     */
    public static class DataBean implements Parcelable{

        private int fScore;
        private DetBean Det;
        private List<TitleListBean> TitleList;

        public int getFScore() {
            return fScore;
        }

        public void setFScore(int fScore) {
            this.fScore = fScore;
        }

        public DetBean getDet() {
            return Det;
        }

        public void setDet(DetBean Det) {
            this.Det = Det;
        }

        public List<TitleListBean> getTitleList() {
            return TitleList;
        }

        public void setTitleList(List<TitleListBean> TitleList) {
            this.TitleList = TitleList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.fScore);
            dest.writeParcelable(this.Det, flags);
            // writeList records the list size and then each element with a type marker, so each
            // TitleListBean is written through its own writeToParcel.
            dest.writeList(this.TitleList);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.fScore = in.readInt();
            this.Det = in.readParcelable(DetBean.class.getClassLoader());
            // The list is allocated before readList because readList only appends into the list it
            // is given. A rebuilt DataBean therefore always has a non-null TitleList, which is
            // empty when no items were read.
            this.TitleList = new ArrayList<TitleListBean>();
            in.readList(this.TitleList, TitleListBean.class.getClassLoader());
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
         * A detail block of three strings, written and read in the order title, content, appendix.
         * Any of them may be null, since writeString and readString carry null through.
         */
        public static class DetBean implements Parcelable{

            private String fTitle;
            private String fContent;
            private String fAppendix;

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

            public String getFAppendix() {
                return fAppendix;
            }

            public void setFAppendix(String fAppendix) {
                this.fAppendix = fAppendix;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fTitle);
                dest.writeString(this.fContent);
                dest.writeString(this.fAppendix);
            }

            public DetBean() {
            }

            protected DetBean(Parcel in) {
                this.fTitle = in.readString();
                this.fContent = in.readString();
                this.fAppendix = in.readString();
            }

            public static final Parcelable.Creator<DetBean> CREATOR = new Parcelable.Creator<DetBean>() {
                @Override
                public DetBean createFromParcel(Parcel source) {
                    return new DetBean(source);
                }

                @Override
                public DetBean[] newArray(int size) {
                    return new DetBean[size];
                }
            };
        }

        /**
         * One question item. Its parcel order is id, title, answer, type, then the checkPos list.
         * That order differs from the field declarations, so the constructor and writeToParcel
         * must always be changed together.
         */
        public static class TitleListBean implements Parcelable{

            /**
             * Starts as an empty list, so an item built with the no-argument constructor can be
             * appended to at once. Example: after adding 0 and 2 and parceling, the rebuilt item
             * has a fresh list holding 0 and 2.
             */
            private List<Integer> checkPos = new ArrayList<>();
            private String fTID;
            private String fTitle;
            private String fAnswer;
            private int fTitleType;

            public TitleListBean() {}

            protected TitleListBean(Parcel in) {
                this.fTID = in.readString();
                this.fTitle = in.readString();
                this.fAnswer = in.readString();
                this.fTitleType = in.readInt();
                // Replaces the initializer's list with a fresh one for readList to fill. The
                // elements are boxed Integers, so the Integer class loader is enough.
                this.checkPos = new ArrayList<>();
                in.readList(this.checkPos, Integer.class.getClassLoader());
            }

            /**
             * Returns the stored list itself, not a copy, so changes a caller makes to it are
             * changes to this item.
             */
            public List<Integer> getCheckPos() {
                return checkPos;
            }

            /**
             * Accepts null. The getter then returns null, but a parcel round trip yields an empty
             * list, because the Parcel constructor always allocates one.
             */
            public void setCheckPos(List<Integer> checkPos) {
                this.checkPos = checkPos;
            }

            public String getFTID() {
                return fTID;
            }

            public void setFTID(String fTID) {
                this.fTID = fTID;
            }

            public String getFTitle() {
                return fTitle;
            }

            public void setFTitle(String fTitle) {
                this.fTitle = fTitle;
            }

            public String getFAnswer() {
                return fAnswer;
            }

            public void setFAnswer(String fAnswer) {
                this.fAnswer = fAnswer;
            }

            public int getFTitleType() {
                return fTitleType;
            }

            public void setFTitleType(int fTitleType) {
                this.fTitleType = fTitleType;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.fTID);
                dest.writeString(this.fTitle);
                dest.writeString(this.fAnswer);
                dest.writeInt(this.fTitleType);
                dest.writeList(this.checkPos);
            }

            public static final Parcelable.Creator<TitleListBean> CREATOR = new Parcelable.Creator<TitleListBean>() {
                @Override
                public TitleListBean createFromParcel(Parcel source) {
                    return new TitleListBean(source);
                }

                @Override
                public TitleListBean[] newArray(int size) {
                    return new TitleListBean[size];
                }
            };
        }
    }
}
