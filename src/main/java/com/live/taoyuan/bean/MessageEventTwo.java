package com.live.taoyuan.bean;

/**
 * An EventBus event carrying a type and an object whose class depends on that type.
 */
public class MessageEventTwo {
    private String type;
    private Object mMsg;

    public MessageEventTwo(String type, Object msg) {
        this.type = type;
        this.mMsg = msg;
    }

    public String getType() {
        return type;
    }

    /**
     * This returns Object, so a receiver reads getType first and casts to match it.
     */
    public Object getmMsg() {
        return mMsg;
    }
}
