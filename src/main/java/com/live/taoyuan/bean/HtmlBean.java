package com.live.taoyuan.bean;

/**
 * The address of a page fetched by its title.
 */
public class HtmlBean {
    /**
     * Page address as received. It is null until set.
     */
    private String html_url;

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }
}
