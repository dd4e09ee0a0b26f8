/*
 * Lets a security question travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must keep the same order, QueID then QueCon, or the two values swap when read back.
 */
package com.zenreren.useraccount.securitysetting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A security question: its id and its text (the JSON keys QueID and QueCon).
 */
public class Que implements Parcelable {
    private String QueID;
    private String QueCon;

    /**
     * Creates a question whose fields stay null until set.
     */
    public Que() {
    }

    protected Que(Parcel in) {
        QueID = in.readString();
        QueCon = in.readString();
    }

    public String getQueID() {
        return QueID;
    }

    public void setQueID(String queID) {
        QueID = queID;
    }

    public String getQueCon() {
        return QueCon;
    }

    public void setQueCon(String queCon) {
        QueCon = queCon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(QueID);
        dest.writeString(QueCon);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild Que objects and arrays from a
     * parcel.
     */
    public static final Creator<Que> CREATOR = new Creator<Que>() {
        @Override
        public Que createFromParcel(Parcel in) {
            return new Que(in);
        }

        @Override
        public Que[] newArray(int size) {
            return new Que[size];
        }
    };
}
