/*
 * Models one cart line as Strings: the cart entry id, goods id, name, image, quantity, and the
 * chosen specification with its price. It implements Parcelable so a line can be passed between
 * Android components. writeToParcel writes the eight fields in declaration order, and the
 * protected constructor, reached through CREATOR, reads them back in the same order.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart line.
 */
public class ShopCarBean implements Parcelable {
    private String shop_car_id;
    private String goods_id;
    private String goods_name;
    private String goods_img;
    /**
     * Quantity stays text; nothing here parses or bounds it.
     */
    private String goods_num;
    /**
     * The chosen specification's id, names and price are stored side by side and are not checked
     * against each other.
     */
    private String specification_id;
    private String specification_names;
    private String specification_price;

    public ShopCarBean() {
    }

    /**
     * Each read must match the write at the same position. If the goods_name and goods_img reads
     * swapped, for example, goods_name would receive the image string.
     */
    protected ShopCarBean(Parcel in) {
        shop_car_id = in.readString();
        goods_id = in.readString();
        goods_name = in.readString();
        goods_img = in.readString();
        goods_num = in.readString();
        specification_id = in.readString();
        specification_names = in.readString();
        specification_price = in.readString();
    }

    public String getShop_car_id() {
        return shop_car_id;
    }

    public void setShop_car_id(String shop_car_id) {
        this.shop_car_id = shop_car_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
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

    /**
     * Keep in step with the Parcel constructor whenever a field is added or moved.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shop_car_id);
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeString(goods_img);
        dest.writeString(goods_num);
        dest.writeString(specification_id);
        dest.writeString(specification_names);
        dest.writeString(specification_price);
    }

    /**
     * Zero, since no file descriptor is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static field named CREATOR to rebuild ShopCarBean from a
     * Parcel.
     */
    public static final Creator<ShopCarBean> CREATOR = new Creator<ShopCarBean>() {
        @Override
        public ShopCarBean createFromParcel(Parcel in) {
            return new ShopCarBean(in);
        }

        @Override
        public ShopCarBean[] newArray(int size) {
            return new ShopCarBean[size];
        }
    };
}
