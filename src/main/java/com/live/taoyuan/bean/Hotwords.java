/*
 * Holds one search term record as strings: id, name, count, two timestamps and a title field
 * spelled tittle. It has only matching getters and setters, and any field never set stays null.
 */
package com.live.taoyuan.bean;

public class Hotwords {
    private String hot_search_id;
    private String hot_search_name;
    private String create_time;
    private String update_time;
    /**
     * The count is a String, so sorting or ranking needs parsing first; comparing the strings
     * directly would put "10" before "9".
     */
    private String hot_search_num;
    private String tittle;

    public String getHot_search_id() {
        return hot_search_id;
    }

    public void setHot_search_id(String hot_search_id) {
        this.hot_search_id = hot_search_id;
    }

    public String getHot_search_name() {
        return hot_search_name;
    }

    public void setHot_search_name(String hot_search_name) {
        this.hot_search_name = hot_search_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getHot_search_num() {
        return hot_search_num;
    }

    public void setHot_search_num(String hot_search_num) {
        this.hot_search_num = hot_search_num;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }
}
