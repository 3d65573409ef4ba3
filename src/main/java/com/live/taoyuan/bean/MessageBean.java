/*
 * Holds one member message as plain text: an id, a title, a description body, a creation time, and
 * both the number and the id of the order it refers to. Each field is a String with a bare getter
 * and setter and no checks, so null, empty or malformed values pass through unchanged.
 */
package com.live.taoyuan.bean;

/**
 * A member message, with the order it is about.
 */
public class MessageBean {
    private String msg_id;
    private String msg_title;
    private String msg_desc;
    /**
     * order_no and order_id are stored separately, and neither is computed from the other here.
     */
    private String order_no;
    private String order_id;
    private String create_time;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getMsg_desc() {
        return msg_desc;
    }

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
