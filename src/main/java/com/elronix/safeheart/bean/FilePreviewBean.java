/*
 * Carries one file from a caller to the preview screen through an Intent. The public constructor
 * builds it, writeToParcel flattens the three strings, and CREATOR rebuilds them on the other
 * side.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file to open in the file preview screen: where it is (a local path or a URL), its extension
 * and the name to show. Parcelable, so it can be handed to the screen in its Intent.
 */
public class FilePreviewBean implements Parcelable {

    private String url;
    private String type;
    private String name;

    public FilePreviewBean(String url, String type, String name) {
        this.url = url;
        this.type = type;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // FilePreviewBean(Parcel) reads the fields back in this same order.
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.name);
    }

    /**
     * Used only by CREATOR. A null string that was written comes back as null.
     */
    protected FilePreviewBean(Parcel in) {
        this.url = in.readString();
        this.type = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks for a public static CREATOR field to rebuild the bean, and newArray sizes
     * arrays of beans for the same purpose.
     */
    public static final Parcelable.Creator<FilePreviewBean> CREATOR = new Parcelable.Creator<FilePreviewBean>() {
        @Override
        public FilePreviewBean createFromParcel(Parcel source) {
            return new FilePreviewBean(source);
        }

        @Override
        public FilePreviewBean[] newArray(int size) {
            return new FilePreviewBean[size];
        }
    };
}
