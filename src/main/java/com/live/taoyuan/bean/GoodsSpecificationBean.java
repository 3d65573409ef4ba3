/*
 * Holds one specification combination of a goods item, with its ids, names, image, price, stock
 * and state, all as text. The eight strings are parceled in declaration order, so a GoodsBean can
 * carry a list of them.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One specification combination of a goods item, with its price and stock.
 */
public class GoodsSpecificationBean implements Parcelable {
    private String goods_id;
    /**
     * Both a single id and a plural ids field are kept; nothing in this class derives one from the
     * other.
     */
    private String specification_id;
    private String specification_ids;
    private String specification_img;
    private String specification_names;
    /**
     * Text; parse it with BigDecimal rather than float before adding prices together.
     */
    private String specification_price;
    /**
     * Check for null or empty before Integer.parseInt, which throws NumberFormatException on both.
     */
    private String specification_stock;
    /**
     * Compare with equals: == on Strings checks identity, and equal values decoded separately are
     * usually different objects.
     */
    private String specification_state;

    public GoodsSpecificationBean() {
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them; a field added to one side
     * only would shift every later value.
     */
    protected GoodsSpecificationBean(Parcel in) {
        goods_id = in.readString();
        specification_id = in.readString();
        specification_ids = in.readString();
        specification_img = in.readString();
        specification_names = in.readString();
        specification_price = in.readString();
        specification_stock = in.readString();
        specification_state = in.readString();
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public String getSpecification_ids() {
        return specification_ids;
    }

    public void setSpecification_ids(String specification_ids) {
        this.specification_ids = specification_ids;
    }

    public String getSpecification_img() {
        return specification_img;
    }

    public void setSpecification_img(String specification_img) {
        this.specification_img = specification_img;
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

    public String getSpecification_stock() {
        return specification_stock;
    }

    public void setSpecification_stock(String specification_stock) {
        this.specification_stock = specification_stock;
    }

    public String getSpecification_state() {
        return specification_state;
    }

    public void setSpecification_state(String specification_state) {
        this.specification_state = specification_state;
    }

    /**
     * Each of the eight values may be null; readString returns null in its place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(specification_id);
        dest.writeString(specification_ids);
        dest.writeString(specification_img);
        dest.writeString(specification_names);
        dest.writeString(specification_price);
        dest.writeString(specification_stock);
        dest.writeString(specification_state);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * GoodsBean passes this creator to createTypedArrayList to rebuild goodsSpecificationBeans.
     */
    public static final Creator<GoodsSpecificationBean> CREATOR = new Creator<GoodsSpecificationBean>() {
        @Override
        public GoodsSpecificationBean createFromParcel(Parcel in) {
            return new GoodsSpecificationBean(in);
        }

        @Override
        public GoodsSpecificationBean[] newArray(int size) {
            return new GoodsSpecificationBean[size];
        }
    };
}
