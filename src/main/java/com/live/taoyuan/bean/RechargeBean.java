/*
 * Holds one application record as Strings: a display type, a creation time, an amount and an
 * application state, each set and returned unchanged.
 */
package com.live.taoyuan.bean;

/**
 * A withdrawal or recharge application record.
 */
public class RechargeBean {
    private String type_show;
    private String create_time;
    /**
     * The amount is not parsed here.
     */
    private String money;
    /**
     * Text, so any state test compares strings rather than numbers.
     */
    private String apply_state;

    public String getType_show() {
        return type_show;
    }

    public void setType_show(String type_show) {
        this.type_show = type_show;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }
}
