package com.live.taoyuan.http;

/**
 * The JSON envelope of every API response: code 0 means success, msg is the server text and data
 * the payload.
 */
public class HttpResult<T> {
    /**
     * A primitive int, so a body without code decodes as 0, the success code.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
