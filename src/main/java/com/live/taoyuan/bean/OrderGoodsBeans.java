/*
 * Models one goods line of an order as Strings: goods and specification ids, quantity, image,
 * name, specification text and price, a stay time and a refund state. It is Parcelable so it can
 * travel inside an OrderBean, whose goods list writes and rebuilds each element through this
 * class's writeToParcel and CREATOR. The nine fields are written and read in one fixed order.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of an order.
 */
public class OrderGoodsBeans implements Parcelable {
    private String goods_id;
    /**
     * Quantity as text; it is not parsed, so "0" or a negative value is not rejected here.
     */
    private String goods_num;
    private String specification_id;
    private String stay_time;
    private String goods_img;
    private String goods_name;
    private String specification_names;
    private String specification_price;
    /**
     * Held per line, so the lines of one order can carry different values.
     */
    private String refund_state;

    public OrderGoodsBeans() {
    }

    /**
     * Mirrors writeToParcel. The nine reads must keep the same sequence, or each value lands in a
     * neighbouring field.
     */
    protected OrderGoodsBeans(Parcel in) {
        goods_id = in.readString();
        goods_num = in.readString();
        specification_id = in.readString();
        stay_time = in.readString();
        goods_img = in.readString();
        goods_name = in.readString();
        specification_names = in.readString();
        specification_price = in.readString();
        refund_state = in.readString();
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public String getStay_time() {
        return stay_time;
    }

    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSpecification_names() {
        return specification_names;
    }

    public void setSpecification_names(String specification_names) {
        this.specification_names = specification_names;
    }

    public String getSpecification_price() {
        return specification_price;
    }

    public void setSpecification_price(String specification_price) {
        this.specification_price = specification_price;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    /**
     * Writes the nine strings in declaration order; a null field is written as null and comes back
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goods_num);
        dest.writeString(specification_id);
        dest.writeString(stay_time);
        dest.writeString(goods_img);
        dest.writeString(goods_name);
        dest.writeString(specification_names);
        dest.writeString(specification_price);
        dest.writeString(refund_state);
    }

    /**
     * Zero, because no file descriptor is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * OrderBean's createTypedArrayList uses this to rebuild each line, so its name and type must
     * not change.
     */
    public static final Creator<OrderGoodsBeans> CREATOR = new Creator<OrderGoodsBeans>() {
        @Override
        public OrderGoodsBeans createFromParcel(Parcel in) {
            return new OrderGoodsBeans(in);
        }

        @Override
        public OrderGoodsBeans[] newArray(int size) {
            return new OrderGoodsBeans[size];
        }
    };
}
