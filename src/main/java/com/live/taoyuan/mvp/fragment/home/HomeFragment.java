/*
 * Home screen that loads its content from the presenter and tries to get a position fix. initData
 * sends the banner, recommended-class, activity and version requests, and their answers come back
 * through onBanner, onRecommendClass, onActivitys and onbanben, each of which returns without
 * change on null. locate stores the last known position in the static lag and lat and posts a
 * "Refresh" MessageEvent on the default EventBus. If location permission is missing, locate
 * requests it instead, and a grant delivered to onRequestPermissionsResult runs locate again. The
 * public statics are shared with other screens, which write or read them when building their own
 * requests.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.Activitys;
import com.live.taoyuan.bean.BannerBean;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.VersionBean;
import com.live.taoyuan.mvp.adapter.ClassAdapter;
import com.live.taoyuan.mvp.adapter.ClassTabAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.HomePresenter;
import com.live.taoyuan.mvp.view.home.IHomeView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页: banners, the service buttons, the activity rows, search, the city and a version check.
 * The location statics are read by the merchant lists; they are "" until known, never null.
 */
public class HomeFragment extends BaseFragment<IHomeView, HomePresenter> implements IHomeView {

    /**
     * SearchCityFragment writes province, city and country when a city is chosen. onResume calls
     * city.equals directly, so putting null here would throw there.
     */
    public static String province = "";
    public static String city = "";
    public static String country = "";
    /**
     * lag and lat are written only by locate, as the text String.valueOf gives for the double
     * longitude and latitude. HotelSynopsisFragment sends them as lng and lat.
     */
    public static String lag = "";
    public static String lat = "";

    /**
     * Ties the permission request in locate to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 9;

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.rv_button)
    RecyclerView rvButton;
    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;

    private ClassTabAdapter classTabAdapter;
    private ClassAdapter classAdapter;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initUI() {
        // The banner calls displayImage for each item passed to setImages in onBanner. The image
        // name of that item is appended to a fixed prefix and loaded by Glide into the view the
        // banner supplies, with live_default shown while loading and on failure.
        mBanner.setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The cast holds because onBanner passes only List<BannerBean> to the banner.
                BannerBean bannerBean = (BannerBean) path;
                Glide.with(context)
                        .load("http://img.shop.example/" + bannerBean.getBanner_img())
                        .placeholder(R.mipmap.live_default)
                        .error(R.mipmap.live_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) imageView);
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });

        // Four buttons per row. With nested scrolling off, the grid moves with the page instead of
        // scrolling on its own.
        rvButton.setLayoutManager(new GridLayoutManager(context, 4));
        rvButton.setNestedScrollingEnabled(false);
        // Both adapters start empty and are filled later by onRecommendClass and onActivitys. The
        // click listeners read adapter.getData() at click time, so they always see the latest
        // list.
        classTabAdapter = new ClassTabAdapter(new ArrayList<HomeButton>());
        rvButton.setAdapter(classTabAdapter);
        rvButton.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeButton homeButton = (HomeButton) adapter.getData().get(position);
                // button_merchants_type alone decides which screen startService opens.
                startService(homeButton.getButton_merchants_type());
            }
        });

        rvActivity.setLayoutManager(new LinearLayoutManager(context));
        rvActivity.setNestedScrollingEnabled(false);
        classAdapter = new ClassAdapter(new ArrayList<Activitys>(), this);
        rvActivity.setAdapter(classAdapter);
        // The big image of an activity opens the goods of all its classes.
        rvActivity.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Activitys activitys = (Activitys) adapter.getData().get(position);
                // Only a tap on the img_big_class child reacts. An activity whose goods-class list
                // is null ignores the tap, and the empty title is passed as the first argument.
                if (view.getId() == R.id.img_big_class && activitys.getGoodsClassBeans() != null) {
                    startWtGood("", activitys.getGoodsClassBeans());
                }
            }
        });
    }

    /**
     * Opens the screen of a home button by its merchant type. meishi, education, nongjia and any
     * other type list their merchants through the food screen.
     */
    private void startService(String type) {
        // Each matched type opens its content id and passes the type along. For example, "youwan"
        // opens 296 with "youwan", while "meishi" matches nothing and ends in the last branch,
        // opening 295 with "meishi".
        if ("jiudian".equals(type)) {
            startContent(279, type);
        } else if ("youwan".equals(type)) {
            startContent(296, type);
        } else if ("qiche".equals(type)) {
            startContent(297, type);
        } else if ("life".equals(type)) {
            startContent(304, type);
        } else if ("techan".equals(type)) {
            startContent(294, type);
        } else if ("xuanchuan".equals(type)) {
            startContent(305, type);
        } else if ("wangtao".equals(type)) {
            // Unlike the other branches, this builds the intent itself so it can carry two extras,
            // state and class_id, both empty.
            startActivity(contentIntent(292).putExtra("state", "").putExtra("class_id", ""));
        } else {
            // Every unmatched type, including null, reaches this branch, because
            // "jiudian".equals(null) and the other checks all return false.
            startContent(295, type);
        }
    }

    @Override
    public void initData() {
        // The four requests are only started here; each answer arrives later through its own
        // callback. locate runs after all of them have been sent.
        getPresenter().getBanner();
        getPresenter().getRecommendClass();
        getPresenter().getActivitys();
        getPresenter().getBanben();
        locate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The city picker writes the statics; show its choice on return.
        tvCity.setText(city.equals("") ? "选择城市" : city);
    }

    @OnClick({R.id.tv_city, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // The city screen gets no extra argument. On return, onResume shows whatever city
                // was stored.
                startActivity(contentIntent(339));
                break;
            case R.id.tv_search:
                startContent(293, "");
                break;
        }
    }

    /**
     * Takes the last known position when location is allowed, and asks for it otherwise.
     */
    private void locate() {
        // Without the permission, the method asks for it and returns at once. Nothing is stored
        // until a later call finds the permission granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The first one with a cached fix wins;
        // if none has a fix, lag and lat keep their old values and no event is posted.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                lag = String.valueOf(location.getLongitude());
                lat = String.valueOf(location.getLatitude());
                // Posted only after both coordinates are written, so subscribers that handle
                // "Refresh" read the new position.
                EventBus.getDefault().post(new MessageEvent("Refresh"));
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a grant for REQUEST_LOCATION runs locate again. A denial or an empty result array
        // leaves lag and lat unchanged.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors from any of the four requests are only logged; the views keep what they had.
        Log.i("dfc", "onError: " + e.getMessage());
    }

    @Override
    public void onBanner(List<BannerBean> bannerBeans) {
        if (bannerBeans != null) {
            mBanner.setImages(bannerBeans);
            // start is called after setImages, so the banner begins with the new list.
            mBanner.start();
        }
    }

    @Override
    public void onActivitys(List<Activitys> activitys) {
        if (activitys != null) {
            // setNewData replaces the whole list rather than appending to it.
            classAdapter.setNewData(activitys);
        }
    }

    @Override
    public void onRecommendClass(List<HomeButton> homeButtons) {
        if (homeButtons != null) {
            classTabAdapter.setNewData(homeButtons);
        }
    }

    @Override
    public void onAddVip(String string) {
        ToastUtils.showToast(context.getApplicationContext(), string);
    }

    /**
     * Offers the download when the server has a newer version code than this app.
     */
    @Override
    public void onbanben(final VersionBean versionBean) {
        // A missing version code means no check is made and no dialog is shown.
        if (versionBean == null || versionBean.getVersion_code() == null) {
            return;
        }
        int current;
        try {
            // versionCode of this installed package, the number compared against the server's.
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // The codes are compared as integers: server "12" against installed 11 shows the dialog,
        // while "11" or lower returns silently. A non-numeric code makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(versionBean.getVersion_code()) <= current) {
            return;
        }
        new LemonHelloInfo()
                .setTitle("发现新版本")
                .setContent("是否下载新版本？")
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("更新", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                        // The update button opens version_url with ACTION_VIEW, so the download is
                        // handled by whatever app takes that link.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionBean.getVersion_url())));
                    }
                }))
                .show(getActivity());
    }
}
