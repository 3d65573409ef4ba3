/*
 * Holds one rebate record as Strings: a type, an order number, a creation time, an is_user flag
 * and an amount, with no parsing or checks.
 */
package com.live.taoyuan.bean;

/**
 * A rebate record.
 */
public class RebateBean {
    private String type;
    private String order_no;
    private String create_time;
    /**
     * A text flag, not a boolean, so callers compare it as a string.
     */
    private String is_user;
    /**
     * Kept as text; parse it before doing arithmetic.
     */
    private String amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
