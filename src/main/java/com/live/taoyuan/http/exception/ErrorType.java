/*
 * Defines integer result codes: zero means success, and 1000 to 1003 mark unknown, parsing,
 * network and HTTP protocol failures.
 */
package com.live.taoyuan.http.exception;

public interface ErrorType {

    /**
     * 响应成功
     */
    public static final int SUCCESS = 0;

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;

    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;

    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = 1002;

    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;
}
