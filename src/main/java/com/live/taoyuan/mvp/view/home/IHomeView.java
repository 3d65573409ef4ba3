/*
 * Home screen callbacks: three lists (BannerBean, Activitys, HomeButton), a String result from
 * onAddVip, and a VersionBean through onbanben.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.Activitys;
import com.live.taoyuan.bean.BannerBean;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.VersionBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IHomeView extends BaseView {
    void onBanner(List<BannerBean> bannerBeans);
    void onActivitys(List<Activitys> activitys);
    void onRecommendClass(List<HomeButton> homeButtons);
    void onAddVip(String string);
    void onbanben(VersionBean versionBean);

}
