package com.live.taoyuan.bean;

/**
 * An EventBus event carrying one message string.
 */
public class MessageEvent {
    private String msg;

    /**
     * The message is set once here and has no setter.
     */
    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
