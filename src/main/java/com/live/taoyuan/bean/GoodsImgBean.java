/*
 * Wraps one goods image as text and parcels that single string, so a GoodsBean can carry a list of
 * these images.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a goods item.
 */
public class GoodsImgBean implements Parcelable {
    private String goods_img;

    public GoodsImgBean() {
    }

    protected GoodsImgBean(Parcel in) {
        // An image written as null reads back as null.
        goods_img = in.readString();
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * GoodsBean passes this creator to createTypedArrayList to rebuild goodsImgBeans.
     */
    public static final Creator<GoodsImgBean> CREATOR = new Creator<GoodsImgBean>() {
        @Override
        public GoodsImgBean createFromParcel(Parcel in) {
            return new GoodsImgBean(in);
        }

        @Override
        public GoodsImgBean[] newArray(int size) {
            return new GoodsImgBean[size];
        }
    };
}
