/*
 * Pairs an activity image with the list of goods classes shown under it.
 */
package com.live.taoyuan.bean;

import java.util.List;

/**
 * A home activity block with its goods classes.
 */
public class Activitys {
    private String activity_img;
    /**
     * Null until set; each GoodsClass in it may nest further classes.
     */
    private List<GoodsClass> goodsClassBeans;

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public List<GoodsClass> getGoodsClassBeans() {
        return goodsClassBeans;
    }

    public void setGoodsClassBeans(List<GoodsClass> goodsClassBeans) {
        this.goodsClassBeans = goodsClassBeans;
    }
}
