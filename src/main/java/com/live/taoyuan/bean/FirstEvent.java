package com.live.taoyuan.bean;

/**
 * An EventBus event carrying one message string.
 */
public class FirstEvent {
    /**
     * Set once in the constructor. There is no setter.
     */
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
