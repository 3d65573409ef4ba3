/*
 * Collects the inputs for creating an order: member and address ids, cart ids in one string,
 * several flag fields, and a list of OrderBean. Every scalar is a String, so flags keep whatever
 * text the caller sets, and fields never set stay null.
 */
package com.live.taoyuan.bean;

import java.util.List;

public class InsertOrder {
    /**
     * Flag fields such as this one are Strings, so checking them is a string comparison rather
     * than a boolean test.
     */
    private String is_send;

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    private String receive_time;


    private String is_sweep_code;
    private String is_online;

    public String getIs_sweep_code() {
        return is_sweep_code;
    }

    public void setIs_sweep_code(String is_sweep_code) {
        this.is_sweep_code = is_sweep_code;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    /**
     * Holds all cart ids in a single String; the class neither splits nor validates it.
     */
    private String shop_car_ids;

    public String getShop_car_ids() {
        return shop_car_ids;
    }

    public void setShop_car_ids(String shop_car_ids) {
        this.shop_car_ids = shop_car_ids;
    }

    private String member_id;
    private String address_id;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getIs_deduct_integral() {
        return is_deduct_integral;
    }

    public void setIs_deduct_integral(String is_deduct_integral) {
        this.is_deduct_integral = is_deduct_integral;
    }

    private String is_deduct_integral;


    /**
     * Null until setOrderBeans is called; the getter returns the stored reference, not a copy.
     */
    private List<OrderBean> orderBeans;

    public List<OrderBean> getOrderBeans() {
        return orderBeans;
    }

    public void setOrderBeans(List<OrderBean> orderBeans) {
        this.orderBeans = orderBeans;
    }


}
