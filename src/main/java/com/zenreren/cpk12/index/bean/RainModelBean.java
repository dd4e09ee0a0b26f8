/*
 * Models one entrance record that is both a Room entity in the rain_model table and a Parcelable,
 * so the same object can be stored in the database and passed between Android components. Room
 * maps each annotated field to a column, while writeToParcel and the Parcel constructor serialize
 * the same ten fields by hand in a fixed order. The CREATOR rebuilds instances from that order, so
 * any field added to the class has to be added to both parcel methods in the same position.
 */
package com.zenreren.cpk12.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "rain_model")
public class RainModelBean implements Parcelable {

    /**
     * No column names are given, so the column names come from the field names and renaming a
     * field changes the table schema.
     */
    @ColumnInfo
    private int EntranceType;
    /**
     * EntranceID is the primary key and must be non-null. Room is told not to generate it, so the
     * caller has to set it before an insert.
     */
    @NonNull
    @ColumnInfo
    @PrimaryKey(autoGenerate = false)
    private String EntranceID;
    @ColumnInfo
    private String EntranceName;
    @ColumnInfo
    private int EntranceGroup;
    @ColumnInfo
    private String AppID;
    @ColumnInfo
    private String EntranceImage;
    @ColumnInfo
    private String AccessParam;
    @ColumnInfo
    private int ProviderType;
    @ColumnInfo
    private String StuKey;
    @ColumnInfo
    private String AllAccessParams;

    public String getAllAccessParams() {
        return AllAccessParams;
    }

    public void setAllAccessParams(String allAccessParams) {
        AllAccessParams = allAccessParams;
    }

    public String getStuKey() {
        return StuKey;
    }

    public void setStuKey(String stuKey) {
        StuKey = stuKey;
    }

    public int getEntranceType() {
        return EntranceType;
    }

    public void setEntranceType(int entranceType) {
        EntranceType = entranceType;
    }

    public String getEntranceID() {
        return EntranceID;
    }

    public void setEntranceID(String entranceID) {
        EntranceID = entranceID;
    }

    public String getEntranceName() {
        return EntranceName;
    }

    public void setEntranceName(String entranceName) {
        EntranceName = entranceName;
    }

    public int getEntranceGroup() {
        return EntranceGroup;
    }

    public void setEntranceGroup(int entranceGroup) {
        EntranceGroup = entranceGroup;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getEntranceImage() {
        return EntranceImage;
    }

    public void setEntranceImage(String entranceImage) {
        EntranceImage = entranceImage;
    }

    public String getAccessParam() {
        return AccessParam;
    }

    public void setAccessParam(String accessParam) {
        AccessParam = accessParam;
    }

    public int getProviderType() {
        return ProviderType;
    }

    public void setProviderType(int providerType) {
        ProviderType = providerType;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.EntranceType);
        dest.writeString(this.EntranceID);
        dest.writeString(this.EntranceName);
        dest.writeInt(this.EntranceGroup);
        dest.writeString(this.AppID);
        dest.writeString(this.EntranceImage);
        dest.writeString(this.AccessParam);
        dest.writeInt(this.ProviderType);
        dest.writeString(this.StuKey);
        dest.writeString(this.AllAccessParams);
    }

    public RainModelBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them: int, two strings, int, three
     * strings, int, then two strings.
     */
    protected RainModelBean(Parcel in) {
        this.EntranceType = in.readInt();
        this.EntranceID = in.readString();
        this.EntranceName = in.readString();
        this.EntranceGroup = in.readInt();
        this.AppID = in.readString();
        this.EntranceImage = in.readString();
        this.AccessParam = in.readString();
        this.ProviderType = in.readInt();
        this.StuKey = in.readString();
        this.AllAccessParams = in.readString();
    }

    public static final Creator<RainModelBean> CREATOR = new Creator<RainModelBean>() {
        @Override
        public RainModelBean createFromParcel(Parcel source) {
            return new RainModelBean(source);
        }

        @Override
        public RainModelBean[] newArray(int size) {
            return new RainModelBean[size];
        }
    };

}
