/*
 * Holds one goods item as decoded data plus two client-side values. It passes through Intents and
 * Bundles as a Parcelable, together with its image list, specification list and
 * specification-combination list. Every scalar except id is a String, so prices, stock, sales and
 * counts must be parsed before doing arithmetic. writeToParcel and the Parcel constructor form one
 * contract: the same fields in the same order, with the strings first, then id, then the three
 * typed lists. A field added to only one side shifts every later read.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A goods item; good_count and id are client-side (cart count and category index).
 */
public class GoodsBean implements Parcelable {
    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String goods_desc;
    private String goods_url;
    /**
     * Kept as text; parse it with BigDecimal rather than float before summing, since 0.1f + 0.2f
     * is not exactly 0.3.
     */
    private String goods_now_price;
    /**
     * Text; Integer.parseInt throws NumberFormatException on null or empty input, so check the
     * value before comparing it with a cart count.
     */
    private String goods_stock;
    private String goods_star1;
    private String goods_star2;
    private String goods_star3;
    private String total_sales;
    private String month_sales;
    private String give_integral_value;
    /**
     * Single values kept beside specificationBeans and goodsSpecificationBeans; nothing in this
     * class keeps them in step with those lists.
     */
    private String specification_id;
    private String specification_price;
    private String start_time;
    private String end_time;
    private String merchants_id;
    private String merchants_name;
    private String is_collection;
    private String contact_mobile;
    /**
     * A String, so raising the count means parsing, adding and writing back text, e.g. "2" becomes
     * "3".
     */
    private String good_count;
    /**
     * Defaults to 0 when never set, and 0 is also a valid first index, so 0 alone does not mean
     * the value is unset.
     */
    private int id;
    /**
     * The three lists are null until set, and a null list round-trips through the parcel as null,
     * not as an empty list.
     */
    private List<GoodsImgBean> goodsImgBeans;
    private List<SpecificationBean> specificationBeans;
    private List<GoodsSpecificationBean> goodsSpecificationBeans;

    public GoodsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; each readString returns null wherever null
     * was written.
     */
    protected GoodsBean(Parcel in) {
        goods_id = in.readString();
        goods_name = in.readString();
        goods_img = in.readString();
        goods_desc = in.readString();
        goods_url = in.readString();
        goods_now_price = in.readString();
        goods_stock = in.readString();
        goods_star1 = in.readString();
        goods_star2 = in.readString();
        goods_star3 = in.readString();
        total_sales = in.readString();
        month_sales = in.readString();
        give_integral_value = in.readString();
        specification_id = in.readString();
        specification_price = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        merchants_id = in.readString();
        merchants_name = in.readString();
        is_collection = in.readString();
        contact_mobile = in.readString();
        good_count = in.readString();
        // id sits between the strings and the lists on both sides; moving it on only one side
        // misreads every field after it.
        id = in.readInt();
        // createTypedArrayList builds elements through each element type's CREATOR, so those three
        // types must stay Parcelable.
        goodsImgBeans = in.createTypedArrayList(GoodsImgBean.CREATOR);
        specificationBeans = in.createTypedArrayList(SpecificationBean.CREATOR);
        goodsSpecificationBeans = in.createTypedArrayList(GoodsSpecificationBean.CREATOR);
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

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getGoods_now_price() {
        return goods_now_price;
    }

    public void setGoods_now_price(String goods_now_price) {
        this.goods_now_price = goods_now_price;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getGoods_star1() {
        return goods_star1;
    }

    public void setGoods_star1(String goods_star1) {
        this.goods_star1 = goods_star1;
    }

    public String getGoods_star2() {
        return goods_star2;
    }

    public void setGoods_star2(String goods_star2) {
        this.goods_star2 = goods_star2;
    }

    public String getGoods_star3() {
        return goods_star3;
    }

    public void setGoods_star3(String goods_star3) {
        this.goods_star3 = goods_star3;
    }

    public String getTotal_sales() {
        return total_sales;
    }

    public void setTotal_sales(String total_sales) {
        this.total_sales = total_sales;
    }

    public String getMonth_sales() {
        return month_sales;
    }

    public void setMonth_sales(String month_sales) {
        this.month_sales = month_sales;
    }

    public String getGive_integral_value() {
        return give_integral_value;
    }

    public void setGive_integral_value(String give_integral_value) {
        this.give_integral_value = give_integral_value;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public String getSpecification_price() {
        return specification_price;
    }

    public void setSpecification_price(String specification_price) {
        this.specification_price = specification_price;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public String getMerchants_name() {
        return merchants_name;
    }

    public void setMerchants_name(String merchants_name) {
        this.merchants_name = merchants_name;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<GoodsImgBean> getGoodsImgBeans() {
        return goodsImgBeans;
    }

    public void setGoodsImgBeans(List<GoodsImgBean> goodsImgBeans) {
        this.goodsImgBeans = goodsImgBeans;
    }

    public List<SpecificationBean> getSpecificationBeans() {
        return specificationBeans;
    }

    public void setSpecificationBeans(List<SpecificationBean> specificationBeans) {
        this.specificationBeans = specificationBeans;
    }

    public List<GoodsSpecificationBean> getGoodsSpecificationBeans() {
        return goodsSpecificationBeans;
    }

    public void setGoodsSpecificationBeans(List<GoodsSpecificationBean> goodsSpecificationBeans) {
        this.goodsSpecificationBeans = goodsSpecificationBeans;
    }

    /**
     * Any new field must go here and into the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeString(goods_img);
        dest.writeString(goods_desc);
        dest.writeString(goods_url);
        dest.writeString(goods_now_price);
        dest.writeString(goods_stock);
        dest.writeString(goods_star1);
        dest.writeString(goods_star2);
        dest.writeString(goods_star3);
        dest.writeString(total_sales);
        dest.writeString(month_sales);
        dest.writeString(give_integral_value);
        dest.writeString(specification_id);
        dest.writeString(specification_price);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(merchants_id);
        dest.writeString(merchants_name);
        dest.writeString(is_collection);
        dest.writeString(contact_mobile);
        dest.writeString(good_count);
        dest.writeInt(id);
        // writeTypedList writes a count and then each element, or -1 for a null list.
        dest.writeTypedList(goodsImgBeans);
        dest.writeTypedList(specificationBeans);
        dest.writeTypedList(goodsSpecificationBeans);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Readers such as readParcelable find this field through reflection by the exact name CREATOR,
     * so renaming it breaks unparceling.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill.
            return new GoodsBean[size];
        }
    };
}
