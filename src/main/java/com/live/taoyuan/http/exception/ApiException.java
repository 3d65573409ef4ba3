/*
 * Wraps a failing throwable as a checked exception that carries a public integer error code.
 */
package com.live.taoyuan.http.exception;

public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
