/*
 * Models one order, with its prices, timestamps, state flags, merchant, delivery address and goods
 * lines, and lets it cross Android component boundaries as a Parcel. writeToParcel flattens the
 * twenty-five String fields in declaration order and then writes the goods list. The protected
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. Because
 * every value is a String, prices and flags are never parsed or checked here, and a null field is
 * written and restored as null. Each goods line is parcelled by OrderGoodsBeans itself.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An order; every field is a reference type so that unset fields stay null and are left out of the JSON.
 */
public class OrderBean implements Parcelable {
    /**
     * order_id and order_no are separate identifiers, and neither is derived from the other.
     */
    private String order_id;
    private String order_no;
    private String order_state;
    /**
     * The price fields, express_price included, are free text, and nothing here keeps them
     * consistent; for example, a total is not checked against the sum of the goods lines.
     */
    private String order_express_price;
    private String order_actual_price;
    private String order_total_actual_price;
    private String order_total_all_price;
    private String express_price;
    /**
     * A single string, not a list, so any separator inside it is left to the code that fills or
     * reads it.
     */
    private String order_ids;
    private String order_remark;
    private String order_type;
    private String merchants_id;
    private String merchants_name;
    private String create_time;
    private String pay_time;
    private String receive_time;
    private String is_online;
    /**
     * is_online and is_send are String flags, not booleans, so a test must match the exact text
     * that was set.
     */
    private String is_send;
    private String contact_mobile;
    private String address_name;
    private String address_mobile;
    private String address_province;
    private String address_city;
    private String address_country;
    private String address_detailed;
    /**
     * Null when never set. A Parcel round trip keeps null as null, because writeTypedList and
     * createTypedArrayList both encode the null case.
     */
    private List<OrderGoodsBeans> orderGoodsBeans;

    /**
     * No-argument constructor for code that fills the order through setters, which leaves unset
     * fields null.
     */
    public OrderBean() {
    }

    /**
     * Reads fields in the exact sequence writeToParcel wrote them, because a Parcel carries no
     * field names. Dropping the first read, for example, would load the written order_id into
     * order_no and misalign every later field.
     */
    protected OrderBean(Parcel in) {
        order_id = in.readString();
        order_no = in.readString();
        order_state = in.readString();
        order_express_price = in.readString();
        order_actual_price = in.readString();
        order_total_actual_price = in.readString();
        order_total_all_price = in.readString();
        express_price = in.readString();
        order_ids = in.readString();
        order_remark = in.readString();
        order_type = in.readString();
        merchants_id = in.readString();
        merchants_name = in.readString();
        create_time = in.readString();
        pay_time = in.readString();
        receive_time = in.readString();
        is_online = in.readString();
        is_send = in.readString();
        contact_mobile = in.readString();
        address_name = in.readString();
        address_mobile = in.readString();
        address_province = in.readString();
        address_city = in.readString();
        address_country = in.readString();
        address_detailed = in.readString();
        // Read last, after all the strings, to mirror the final writeTypedList call. Each element
        // is rebuilt through OrderGoodsBeans.CREATOR.
        orderGoodsBeans = in.createTypedArrayList(OrderGoodsBeans.CREATOR);
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_express_price() {
        return order_express_price;
    }

    public void setOrder_express_price(String order_express_price) {
        this.order_express_price = order_express_price;
    }

    public String getOrder_actual_price() {
        return order_actual_price;
    }

    public void setOrder_actual_price(String order_actual_price) {
        this.order_actual_price = order_actual_price;
    }

    public String getOrder_total_actual_price() {
        return order_total_actual_price;
    }

    public void setOrder_total_actual_price(String order_total_actual_price) {
        this.order_total_actual_price = order_total_actual_price;
    }

    public String getOrder_total_all_price() {
        return order_total_all_price;
    }

    public void setOrder_total_all_price(String order_total_all_price) {
        this.order_total_all_price = order_total_all_price;
    }

    public String getExpress_price() {
        return express_price;
    }

    public void setExpress_price(String express_price) {
        this.express_price = express_price;
    }

    public String getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(String order_ids) {
        this.order_ids = order_ids;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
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
     * Returns the stored list itself, so a caller's changes to it show in this order.
     */
    public List<OrderGoodsBeans> getOrderGoodsBeans() {
        return orderGoodsBeans;
    }

    public void setOrderGoodsBeans(List<OrderGoodsBeans> orderGoodsBeans) {
        this.orderGoodsBeans = orderGoodsBeans;
    }

    /**
     * Uses the same order the Parcel constructor reads: twenty-five strings, then the goods list.
     * The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(order_no);
        dest.writeString(order_state);
        dest.writeString(order_express_price);
        dest.writeString(order_actual_price);
        dest.writeString(order_total_actual_price);
        dest.writeString(order_total_all_price);
        dest.writeString(express_price);
        dest.writeString(order_ids);
        dest.writeString(order_remark);
        dest.writeString(order_type);
        dest.writeString(merchants_id);
        dest.writeString(merchants_name);
        dest.writeString(create_time);
        dest.writeString(pay_time);
        dest.writeString(receive_time);
        dest.writeString(is_online);
        dest.writeString(is_send);
        dest.writeString(contact_mobile);
        dest.writeString(address_name);
        dest.writeString(address_mobile);
        dest.writeString(address_province);
        dest.writeString(address_city);
        dest.writeString(address_country);
        dest.writeString(address_detailed);
        // Must stay last to match the read at the end of the constructor. Each goods line writes
        // its own fields through its writeToParcel.
        dest.writeTypedList(orderGoodsBeans);
    }

    /**
     * Zero, since nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild OrderBean instances
     * from a Parcel, so renaming it breaks unparcelling.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        // Allocates an array of the requested size with every slot null.
        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
