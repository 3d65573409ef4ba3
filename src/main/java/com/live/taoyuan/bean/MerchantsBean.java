/*
 * Holds one merchant's identity, address, location, contact and status fields, all as text. It
 * parcels them so a merchant can travel inside a CartBean and through Intents. The Parcel
 * constructor and writeToParcel list the same eighteen fields in the same order, from merchants_id
 * to plan_rebate.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A merchant (shop).
 */
public class MerchantsBean implements Parcelable {
    private String apply_state;
    private String business_img1;
    private String merchants_id;
    private String merchants_name;
    private String merchants_img;
    private String merchants_province;
    private String merchants_city;
    private String merchants_country;
    private String merchants_address;
    private String merchants_qr;
    /**
     * Shares its name with HomeButton's field; compare the two with equals.
     */
    private String button_merchants_type;
    /**
     * Text; parse it before sorting, because as strings "10" sorts before "9".
     */
    private String distance;
    /**
     * Flags held as text; compare them with equals, never ==.
     */
    private String is_collection;
    private String is_send;
    /**
     * Coordinates as text; check them before parsing, since Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on empty text.
     */
    private String lng;
    private String lat;
    private String contact_mobile;
    private String contact_name;
    private String notice;
    private String plan_rebate;

    /**
     * Leaves every field null; setters fill it in.
     */
    public MerchantsBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; each null written comes back as null.
     */
    protected MerchantsBean(Parcel in) {
        merchants_id = in.readString();
        merchants_name = in.readString();
        merchants_img = in.readString();
        merchants_province = in.readString();
        merchants_city = in.readString();
        merchants_country = in.readString();
        merchants_address = in.readString();
        merchants_qr = in.readString();
        button_merchants_type = in.readString();
        distance = in.readString();
        is_collection = in.readString();
        is_send = in.readString();
        // lng is read before lat, as it was written; swapping one side would silently swap the
        // coordinates, since both are strings.
        lng = in.readString();
        lat = in.readString();
        contact_mobile = in.readString();
        contact_name = in.readString();
        notice = in.readString();
        plan_rebate = in.readString();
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

    public String getMerchants_img() {
        return merchants_img;
    }

    public void setMerchants_img(String merchants_img) {
        this.merchants_img = merchants_img;
    }

    public String getMerchants_province() {
        return merchants_province;
    }

    public void setMerchants_province(String merchants_province) {
        this.merchants_province = merchants_province;
    }

    public String getMerchants_city() {
        return merchants_city;
    }

    public void setMerchants_city(String merchants_city) {
        this.merchants_city = merchants_city;
    }

    public String getMerchants_country() {
        return merchants_country;
    }

    public void setMerchants_country(String merchants_country) {
        this.merchants_country = merchants_country;
    }

    public String getMerchants_address() {
        return merchants_address;
    }

    public void setMerchants_address(String merchants_address) {
        this.merchants_address = merchants_address;
    }

    public String getMerchants_qr() {
        return merchants_qr;
    }

    public void setMerchants_qr(String merchants_qr) {
        this.merchants_qr = merchants_qr;
    }

    public String getButton_merchants_type() {
        return button_merchants_type;
    }

    public void setButton_merchants_type(String button_merchants_type) {
        this.button_merchants_type = button_merchants_type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPlan_rebate() {
        return plan_rebate;
    }

    public void setPlan_rebate(String plan_rebate) {
        this.plan_rebate = plan_rebate;
    }

    /**
     * Any field added to this parcel must go here and into the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchants_id);
        dest.writeString(merchants_name);
        dest.writeString(merchants_img);
        dest.writeString(merchants_province);
        dest.writeString(merchants_city);
        dest.writeString(merchants_country);
        dest.writeString(merchants_address);
        dest.writeString(merchants_qr);
        dest.writeString(button_merchants_type);
        dest.writeString(distance);
        dest.writeString(is_collection);
        dest.writeString(is_send);
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeString(contact_mobile);
        dest.writeString(contact_name);
        dest.writeString(notice);
        dest.writeString(plan_rebate);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * CartBean's readParcelable finds this creator by name, using the MerchantsBean class loader.
     */
    public static final Creator<MerchantsBean> CREATOR = new Creator<MerchantsBean>() {
        @Override
        public MerchantsBean createFromParcel(Parcel in) {
            return new MerchantsBean(in);
        }

        @Override
        public MerchantsBean[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill.
            return new MerchantsBean[size];
        }
    };

    public String getBusiness_img1() {
        return business_img1;
    }

    public void setBusiness_img1(String business_img1) {
        this.business_img1 = business_img1;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }
}
