/*
 * A goods class node that can hold goods and further GoodsClass children, forming a tree that is
 * parceled recursively. Each child is written and read through GoodsClass.CREATOR again. bugNum is
 * an int stored beside the string fields, and both lists may be null.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A goods class with its goods and child classes; bugNum is a client-side count.
 */
public class GoodsClass implements Parcelable {
    private String class_id;
    private String class_name;
    private String class_img;
    private String class_uuid;
    private int bugNum;
    private List<GoodsBean> goodsBeans;
    /**
     * Children of the same type, so parceling goes as deep as the tree; a class listed among its
     * own descendants would recurse without end.
     */
    private List<GoodsClass> goodsClassBeans;

    public GoodsClass() {
    }

    protected GoodsClass(Parcel in) {
        class_id = in.readString();
        class_name = in.readString();
        class_img = in.readString();
        class_uuid = in.readString();
        // bugNum is read between the strings and the lists, matching writeToParcel.
        bugNum = in.readInt();
        goodsBeans = in.createTypedArrayList(GoodsBean.CREATOR);
        // Uses GoodsClass.CREATOR for the children, so reading nests exactly as deep as writing
        // did.
        goodsClassBeans = in.createTypedArrayList(GoodsClass.CREATOR);
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_img() {
        return class_img;
    }

    public void setClass_img(String class_img) {
        this.class_img = class_img;
    }

    public String getClass_uuid() {
        return class_uuid;
    }

    public void setClass_uuid(String class_uuid) {
        this.class_uuid = class_uuid;
    }

    public int getBugNum() {
        return bugNum;
    }

    public void setBugNum(int bugNum) {
        this.bugNum = bugNum;
    }

    /**
     * The getter and setter names are singular, but they carry the whole goodsBeans list.
     */
    public List<GoodsBean> getGoodsBean() {
        return goodsBeans;
    }

    public void setGoodsBean(List<GoodsBean> goodsBeans) {
        this.goodsBeans = goodsBeans;
    }

    public List<GoodsClass> getGoodsClassBeans() {
        return goodsClassBeans;
    }

    public void setGoodsClassBeans(List<GoodsClass> goodsClassBeans) {
        this.goodsClassBeans = goodsClassBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_id);
        dest.writeString(class_name);
        dest.writeString(class_img);
        dest.writeString(class_uuid);
        dest.writeInt(bugNum);
        dest.writeTypedList(goodsBeans);
        dest.writeTypedList(goodsClassBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsClass> CREATOR = new Creator<GoodsClass>() {
        @Override
        public GoodsClass createFromParcel(Parcel in) {
            return new GoodsClass(in);
        }

        @Override
        public GoodsClass[] newArray(int size) {
            return new GoodsClass[size];
        }
    };
}
