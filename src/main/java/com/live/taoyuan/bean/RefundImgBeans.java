/*
 * Holds one refund image value as a single String, stored and returned unchanged with no
 * validation.
 */
package com.live.taoyuan.bean;

/**
 * One image of a refund.
 */
public class RefundImgBeans {
    private String refund_img;

    public String getRefund_img() {
        return refund_img;
    }

    public void setRefund_img(String refund_img) {
        this.refund_img = refund_img;
    }
}
