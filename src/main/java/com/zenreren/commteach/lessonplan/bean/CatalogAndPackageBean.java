/*
 * Models a catalog node that can hold child nodes of the same class, forming a tree, and makes it
 * Parcelable so a whole tree can travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same values in the same order: ID, name, type, child list, then
 * selection flag. Any field added to one of them must be added at the same place in the other.
 */
package com.zenreren.commteach.lessonplan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CatalogAndPackageBean implements Parcelable {

    /**
     * NodeID : string
     * NodeName : string
     * NodeType : 1
     * NodeInfoList : [{"NodeID":"string","NodeName":"string","NodeType":1}]
     */

    private String NodeID;
    private String NodeName;
    private int NodeType;
    /**
     * Children are the same class, so the type puts no limit on nesting depth, and parceling
     * recurses once for each level.
     */
    private List<CatalogAndPackageBean> NodeInfoList;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getNodeID() {
        return NodeID;
    }

    public void setNodeID(String nodeID) {
        NodeID = nodeID;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    public int getNodeType() {
        return NodeType;
    }

    public void setNodeType(int nodeType) {
        NodeType = nodeType;
    }

    public List<CatalogAndPackageBean> getNodeInfoList() {
        return NodeInfoList;
    }

    public void setNodeInfoList(List<CatalogAndPackageBean> nodeInfoList) {
        NodeInfoList = nodeInfoList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.NodeID);
        dest.writeString(this.NodeName);
        dest.writeInt(this.NodeType);
        // writeList writes each child through its own writeToParcel. A node with two children
        // therefore writes its three values, then each child's full subtree, then its flag.
        dest.writeList(this.NodeInfoList);
        // The boolean is sent as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public CatalogAndPackageBean() {
    }

    protected CatalogAndPackageBean(Parcel in) {
        this.NodeID = in.readString();
        this.NodeName = in.readString();
        this.NodeType = in.readInt();
        // The list is created here and readList only fills it, so an unparceled node always has a
        // non-null child list, even when the sender's list was null.
        this.NodeInfoList = new ArrayList<CatalogAndPackageBean>();
        in.readList(this.NodeInfoList, CatalogAndPackageBean.class.getClassLoader());
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild nodes from a Parcel, which includes each child that
     * readList restores.
     */
    public static final Parcelable.Creator<CatalogAndPackageBean> CREATOR = new Parcelable.Creator<CatalogAndPackageBean>() {
        @Override
        public CatalogAndPackageBean createFromParcel(Parcel source) {
            return new CatalogAndPackageBean(source);
        }

        @Override
        public CatalogAndPackageBean[] newArray(int size) {
            return new CatalogAndPackageBean[size];
        }
    };

}
