/*
 * Holds one delivery address as seven strings and implements Parcelable so it can go into an
 * Intent or Bundle. EventBus posts it as a plain object without parceling. The Parcel constructor
 * and writeToParcel must handle the fields in the same order.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address; it travels in an Intent and as an EventBus event.
 */
public class AddressBean implements Parcelable {
    /**
     * Every field is text and null until set; readString gives back null wherever null was
     * written.
     */
    private String address_id;
    private String address_name;
    private String address_mobile;
    private String address_province;
    private String address_city;
    private String address_country;
    private String address_detailed;

    /**
     * Leaves every field null; this is for code that builds an address field by field.
     */
    public AddressBean() {
    }

    /**
     * Mirrors writeToParcel line for line; if the two sides swapped name and mobile, the mobile
     * would arrive in address_name.
     */
    protected AddressBean(Parcel in) {
        address_id = in.readString();
        address_name = in.readString();
        address_mobile = in.readString();
        address_province = in.readString();
        address_city = in.readString();
        address_country = in.readString();
        address_detailed = in.readString();
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public void setAddress_mobile(String address_mobile) {
        this.address_mobile = address_mobile;
    }

    public String getAddress_province() {
        return address_province;
    }

    public void setAddress_province(String address_province) {
        this.address_province = address_province;
    }

    public String getAddress_city() {
        return address_city;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public String getAddress_country() {
        return address_country;
    }

    public void setAddress_country(String address_country) {
        this.address_country = address_country;
    }

    public String getAddress_detailed() {
        return address_detailed;
    }

    public void setAddress_detailed(String address_detailed) {
        this.address_detailed = address_detailed;
    }

    /**
     * Writes in declaration order; a new field must be added here and in the Parcel constructor at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(address_name);
        dest.writeString(address_mobile);
        dest.writeString(address_province);
        dest.writeString(address_city);
        dest.writeString(address_country);
        dest.writeString(address_detailed);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable readers look this field up by the exact name CREATOR.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new AddressBean[size];
        }
    };
}
