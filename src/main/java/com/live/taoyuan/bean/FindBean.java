/*
 * Holds one item for a multi-type list adapter through MultiItemEntity. The item type is set in
 * the constructor and can be changed later with setItemType. getItemType passes it to the adapter,
 * which picks a row layout from it. The other fields are plain strings filled by setters, plus a
 * list of FindResourceBean kept apart from the string resourceList field.
 */
package com.live.taoyuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FindBean implements MultiItemEntity {
   /**
    * Item type values a caller can pass to the constructor; nothing in this class checks that
    * itemType is one of them, so any int is stored as given.
    */
   public static final int VIDEO=1;
    public static final int IMG=2;
    /**
     * Only the constructor and setItemType write this field; it does not follow find_type or any
     * other field, so changing find_type alone leaves the adapter's choice unchanged.
     */
    private int itemType;

    private String find_id;
    private String merchants_id;
    private String merchants_type;
    private String find_type;
    private String look_times;
    private String create_time;
    private String is_delete;
    private String find_content;
    /**
     * Kept as a raw string; any parsed resources live in findResourceBeans, and this class does
     * not keep the two fields in step.
     */
    private String resourceList;
    private String name;
    private String merchants_name;
    private String video_img;

    private String button_merchants_type;

    /**
     * Null until setFindResourceBeans is called; the getter returns the stored list reference, so
     * a caller that modifies it changes this bean's contents.
     */
    private List<FindResourceBean> findResourceBeans;

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getButton_merchants_type() {
        return button_merchants_type;
    }

    public void setButton_merchants_type(String button_merchants_type) {
        this.button_merchants_type = button_merchants_type;
    }

    /**
     * There is no no-argument constructor, so any code that creates an instance with new must pass
     * an item type.
     */
    public FindBean(int itemType) {
        this.itemType = itemType;
    }

    private String merchants_img;

    public String getMerchants_name() {
        return merchants_name;
    }

    public void setMerchants_name(String merchants_name) {
        this.merchants_name = merchants_name;
    }

    public String getMerchants_img() {
        return merchants_img;
    }

    public void setMerchants_img(String merchants_img) {
        this.merchants_img = merchants_img;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<FindResourceBean> getFindResourceBeans() {
        return findResourceBeans;
    }

    public void setFindResourceBeans(List<FindResourceBean> findResourceBeans) {
        this.findResourceBeans = findResourceBeans;
    }

    public String getFind_id() {
        return find_id;
    }

    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public String getMerchants_type() {
        return merchants_type;
    }

    public void setMerchants_type(String merchants_type) {
        this.merchants_type = merchants_type;
    }

    public String getFind_type() {
        return find_type;
    }

    public void setFind_type(String find_type) {
        this.find_type = find_type;
    }

    public String getLook_times() {
        return look_times;
    }

    public void setLook_times(String look_times) {
        this.look_times = look_times;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getFind_content() {
        return find_content;
    }

    public void setFind_content(String find_content) {
        this.find_content = find_content;
    }

    public String getResourceList() {
        return resourceList;
    }

    public void setResourceList(String resourceList) {
        this.resourceList = resourceList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Read by the adapter through MultiItemEntity to choose the view type; for example, an item
     * built as new FindBean(FindBean.IMG) reports 2.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
