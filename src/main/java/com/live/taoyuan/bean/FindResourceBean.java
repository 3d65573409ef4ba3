package com.live.taoyuan.bean;

/**
 * One resource (image or video) of a find entry.
 */
public class FindResourceBean {
    /**
     * Address of the image or video, kept as the string received.
     */
    private String resource_url;

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }
}
