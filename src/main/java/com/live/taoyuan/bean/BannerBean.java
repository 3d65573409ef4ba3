/*
 * Holds the image of one banner as text.
 */
package com.live.taoyuan.bean;

/**
 * One home banner entry.
 */
public class BannerBean {
    private String banner_img;

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }
}
