/*
 * Holds one logistics company name as text.
 */
package com.live.taoyuan.bean;

/**
 * A logistics company name.
 */
public class LogisticsCompany {
    private String logistics_name;

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }
}
