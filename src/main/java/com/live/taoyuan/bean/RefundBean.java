/*
 * Groups one refund: its ids, state, description, price, times, logistics details and member
 * contact, together with the related OrderBean and a list of refund images. Unlike OrderBean, it
 * is not Parcelable, so it cannot be put in a Parcel as a whole, even though its order field can.
 * All values are Strings or object references stored as given, with no checks.
 */
package com.live.taoyuan.bean;

import java.util.List;

/**
 * A refund with its order and images.
 */
public class RefundBean {
    private String refund_id;
    private String refund_no;
    private String refund_state;
    private String refund_desc;
    /**
     * Price as text, not compared against the order's prices.
     */
    private String refund_price;
    /**
     * An order number is held both here and inside orderBean, and nothing keeps the two equal.
     */
    private String order_no;
    private String create_time;
    private String update_time;
    private String logistics_name;
    private String logistics_no;
    private String member_name;
    private String member_phone;
    /**
     * May be null when no order was set, so callers must check it before reading its fields.
     */
    private OrderBean orderBean;
    /**
     * Null until set. The getter and setter pass the same list reference, so a caller's edits
     * change this refund's images.
     */
    private List<RefundImgBeans> refundImgBeans;

    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public void setRefund_no(String refund_no) {
        this.refund_no = refund_no;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public void setRefund_price(String refund_price) {
        this.refund_price = refund_price;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public OrderBean getOrderBean() {
        return orderBean;
    }

    /**
     * Stores the reference without copying, so later changes to that OrderBean show here.
     */
    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public List<RefundImgBeans> getRefundImgBeans() {
        return refundImgBeans;
    }

    public void setRefundImgBeans(List<RefundImgBeans> refundImgBeans) {
        this.refundImgBeans = refundImgBeans;
    }
}
