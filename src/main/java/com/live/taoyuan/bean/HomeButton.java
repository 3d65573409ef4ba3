/*
 * Holds a home button's image, name and merchant type as text; this class is not Parcelable.
 */
package com.live.taoyuan.bean;

/**
 * A home class button, also used as a merchant type.
 */
public class HomeButton {
    private String button_img;
    private String button_name;
    /**
     * Has the same field name as MerchantsBean's button_merchants_type; compare the two with
     * equals, not ==.
     */
    private String button_merchants_type;

    public String getButton_img() {
        return button_img;
    }

    public void setButton_img(String button_img) {
        this.button_img = button_img;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getButton_merchants_type() {
        return button_merchants_type;
    }

    public void setButton_merchants_type(String button_merchants_type) {
        this.button_merchants_type = button_merchants_type;
    }
}
