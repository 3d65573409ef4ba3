/*
 * Groups one merchant's cart lines: the merchant id, its MerchantsBean and its list of ShopCarBean
 * lines. All three are parceled in that order.
 */
package com.live.taoyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One merchant's cart lines.
 */
public class CartBean implements Parcelable {
    private String merchants_id;
    private MerchantsBean merchantsBean;
    private List<ShopCarBean> shopCarBeans;

    public CartBean() {
    }

    protected CartBean(Parcel in) {
        merchants_id = in.readString();
        // readParcelable needs a class loader that can load MerchantsBean, because writeParcelable
        // stores the class name first; a null merchant reads back as null.
        merchantsBean = in.readParcelable(MerchantsBean.class.getClassLoader());
        // writeTypedList writes a null list as -1, and createTypedArrayList turns that back into
        // null, not an empty list.
        shopCarBeans = in.createTypedArrayList(ShopCarBean.CREATOR);
    }

    public String getMerchants_id() {
        return merchants_id;
    }

    public void setMerchants_id(String merchants_id) {
        this.merchants_id = merchants_id;
    }

    public MerchantsBean getMerchantsBean() {
        return merchantsBean;
    }

    public void setMerchantsBean(MerchantsBean merchantsBean) {
        this.merchantsBean = merchantsBean;
    }

    public List<ShopCarBean> getShopCarBeans() {
        return shopCarBeans;
    }

    public void setShopCarBeans(List<ShopCarBean> shopCarBeans) {
        this.shopCarBeans = shopCarBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchants_id);
        dest.writeParcelable(merchantsBean, flags);
        dest.writeTypedList(shopCarBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CartBean> CREATOR = new Creator<CartBean>() {
        @Override
        public CartBean createFromParcel(Parcel in) {
            return new CartBean(in);
        }

        @Override
        public CartBean[] newArray(int size) {
            return new CartBean[size];
        }
    };
}
