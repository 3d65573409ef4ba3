/*
 * Holds one collected entry, which carries a GoodsBean, a MerchantsBean or both, plus a distance
 * as text. Unlike GoodsBean and MerchantsBean, this class is not Parcelable, so it cannot be put
 * into an Intent as a Parcelable.
 */
package com.live.taoyuan.bean;

/**
 * A collected goods or shop; isshow and selected are client-side list state.
 */
public class CollectionBean {
    private String collection_id;
    private String goods_id;
    /**
     * Text; parse it before sorting, because as strings "10" sorts before "9".
     */
    private String distance;
    private GoodsBean goodsBean;
    private MerchantsBean merchantsBean;
    /**
     * Both flags start false on each new object, so this state is lost whenever a list is rebuilt
     * from new objects.
     */
    private boolean isshow;
    private boolean selected;

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public GoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public MerchantsBean getMerchantsBean() {
        return merchantsBean;
    }

    public void setMerchantsBean(MerchantsBean merchantsBean) {
        this.merchantsBean = merchantsBean;
    }

    public boolean isshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
