/*
 * Collects the fields of a task to add: title, content, receiver, begin and end times, the remind,
 * repeat and task type codes, parent id and file URLs. It also carries the local image paths and
 * the parent image path. Setters fill it step by step after the empty constructor. Because it is
 * Parcelable, it can be passed between Android components: writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.elronix.safeheart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaskAddRequestBean implements Parcelable {
    private String fTitle;
    private String fContent;
    private String fReceiverUser;
    private String fBeginTime;
    private String fEndTime;
    private int fRemindType;
    private String fParentID;
    private String fFileUrls;
    private int fRepeatType;
    private int fRepeatConfig;
    private int fTaskType;
    private List<String> filePathList;//上传图片本地路径
    private String parentFileUrl;//父页面上传图片路径，用于修改是传递到页面上

    public String getParentFileUrl() {
        return parentFileUrl;
    }

    public void setParentFileUrl(String parentFileUrl) {
        this.parentFileUrl = parentFileUrl;
    }

    public int getfTaskType() {
        return fTaskType;
    }

    public void setfTaskType(int fTaskType) {
        this.fTaskType = fTaskType;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    public String getfContent() {
        return fContent;
    }

    public void setfContent(String fContent) {
        this.fContent = fContent;
    }

    public String getfReceiverUser() {
        return fReceiverUser;
    }

    public void setfReceiverUser(String fReceiverUser) {
        this.fReceiverUser = fReceiverUser;
    }

    public String getfBeginTime() {
        return fBeginTime;
    }

    public void setfBeginTime(String fBeginTime) {
        this.fBeginTime = fBeginTime;
    }

    public String getfEndTime() {
        return fEndTime;
    }

    public void setfEndTime(String fEndTime) {
        this.fEndTime = fEndTime;
    }

    public int getfRemindType() {
        return fRemindType;
    }

    public void setfRemindType(int fRemindType) {
        this.fRemindType = fRemindType;
    }

    public String getfParentID() {
        return fParentID;
    }

    public void setfParentID(String fParentID) {
        this.fParentID = fParentID;
    }

    public String getfFileUrls() {
        return fFileUrls;
    }

    public void setfFileUrls(String fFileUrls) {
        this.fFileUrls = fFileUrls;
    }

    public int getfRepeatType() {
        return fRepeatType;
    }

    public void setfRepeatType(int fRepeatType) {
        this.fRepeatType = fRepeatType;
    }

    public int getfRepeatConfig() {
        return fRepeatConfig;
    }

    public void setfRepeatConfig(int fRepeatConfig) {
        this.fRepeatConfig = fRepeatConfig;
    }

    /**
     * Empty constructor for building a new request and filling it through the setters; every int
     * starts at 0 and every reference at null.
     */
    public TaskAddRequestBean() {
    }

    @Override
    public String toString() {
        return "TaskAddRequestBean{" +
                "fTitle='" + fTitle + '\'' +
                ", fContent='" + fContent + '\'' +
                ", fReceiverUser='" + fReceiverUser + '\'' +
                ", fBeginTime='" + fBeginTime + '\'' +
                ", fEndTime='" + fEndTime + '\'' +
                ", fRemindType=" + fRemindType +
                ", fParentID='" + fParentID + '\'' +
                ", fFileUrls='" + fFileUrls + '\'' +
                ", fRepeatType=" + fRepeatType +
                ", fRepeatConfig=" + fRepeatConfig +
                ", filePathList=" + filePathList +
                ", parentFileUrl='" + parentFileUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here and the read order in the Parcel constructor must match exactly,
        // field for field and type for type. A Parcel carries no field names, so adding, removing
        // or reordering a field on one side without the other shifts every later value.
        dest.writeString(this.fTitle);
        dest.writeString(this.fContent);
        dest.writeString(this.fReceiverUser);
        dest.writeString(this.fBeginTime);
        dest.writeString(this.fEndTime);
        dest.writeInt(this.fRemindType);
        dest.writeString(this.fParentID);
        dest.writeString(this.fFileUrls);
        dest.writeInt(this.fRepeatType);
        dest.writeInt(this.fRepeatConfig);
        dest.writeInt(this.fTaskType);
        // writeStringList also accepts a null list, and in that case createStringArrayList gives
        // null back rather than an empty list.
        dest.writeStringList(this.filePathList);
        dest.writeString(this.parentFileUrl);
    }

    /**
     * Reached through CREATOR; it consumes the values in the same sequence in which writeToParcel
     * produced them.
     */
    protected TaskAddRequestBean(Parcel in) {
        this.fTitle = in.readString();
        this.fContent = in.readString();
        this.fReceiverUser = in.readString();
        this.fBeginTime = in.readString();
        this.fEndTime = in.readString();
        this.fRemindType = in.readInt();
        this.fParentID = in.readString();
        this.fFileUrls = in.readString();
        this.fRepeatType = in.readInt();
        this.fRepeatConfig = in.readInt();
        this.fTaskType = in.readInt();
        this.filePathList = in.createStringArrayList();
        this.parentFileUrl = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<TaskAddRequestBean> CREATOR = new Parcelable.Creator<TaskAddRequestBean>() {
        @Override
        public TaskAddRequestBean createFromParcel(Parcel source) {
            return new TaskAddRequestBean(source);
        }

        @Override
        public TaskAddRequestBean[] newArray(int size) {
            return new TaskAddRequestBean[size];
        }
    };
}
