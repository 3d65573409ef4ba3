/*
 * Shows one product's detail screen and lets the user collect it, add it to the cart, buy it,
 * share it or phone customer service. The goods id comes in as the "state" argument, and initData
 * sends it to the presenter. The presenter answers through the IGoodsDetailView callbacks:
 * onGoodsDetail fills the views and loads the web description, and bindData then asks for reviews,
 * which come back in onAllAssess. Cart and buy actions open ParameterChooseDialogFragment. A Map
 * posted on EventBus is completed with the user's credentials and sent as an add-to-cart request.
 * The EventBus registration lasts from onCreate to onDestroy.
 */
package com.live.taoyuan.mvp.fragment.good;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsImgBean;
import com.live.taoyuan.bean.SpecificationBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.AllAssessImgAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.ParameterChooseDialogFragment;
import com.live.taoyuan.mvp.presenter.good.GoodDetailPresenter;
import com.live.taoyuan.mvp.view.good.IGoodsDetailView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodDetailFragment extends BaseFragment<IGoodsDetailView, GoodDetailPresenter> implements IGoodsDetailView {
    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.tv_good_name)
    TextView tv_good_name;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_good_buy)
    TextView tvGoodBuy;
    @BindView(R.id.tv_fanli)
    TextView tv_fanli;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.rating1)
    RatingBar rating1;
    @BindView(R.id.rating2)
    RatingBar rating2;
    @BindView(R.id.rating3)
    RatingBar rating3;
    @BindView(R.id.img_face)
    CircleImageView imgFace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.webView)
    WebView WVH5;

    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.btn_join_cart)
    Button btnJoinCart;
    @BindView(R.id.btn_buy_now)
    Button btnBuyNow;
    @BindView(R.id.img_cart)
    ImageView img_cart;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_total_star)
    TextView tv_total_star;
    @BindView(R.id.tv_all_assess)
    TextView tvAllAssess;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    /**
     * Holds the goods id from the "state" argument; an empty value means no detail request is
     * sent.
     */
    private String state = "";
    private String number = "";
    /**
     * Rebuilt before each detail or collect request rather than cleared, so old keys never carry
     * over.
     */
    private Map<String, String> map;
    /**
     * Stays null until onGoodsDetail delivers a result, which is why every click branch that needs
     * product data checks it first.
     */
    private GoodsBean goodsBeanDeail;
    /**
     * Read again from SpSingleInstance on each click and cart event, so a login made after this
     * screen opened is picked up; null means no user is logged in.
     */
    private UserBean userBean;
    /**
     * Must match the case in onRequestPermissionsResult, or the call never continues after the
     * permission is granted.
     */
    private final static int REQUESTCODE = 8;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * The share fields are filled by the tv_share click and read later by mShareBtnClickListen
     * when a platform is picked.
     */
    private UMImage mImage = null;
    /**
     * Defaults to WEIXIN and keeps the platform last chosen if a click id matches no case.
     */
    private SHARE_MEDIA mShare_meidia = SHARE_MEDIA.WEIXIN ;
    private String mShareUrl = "";
    private String mCoverUrl = "";
    private String mTitle = "";
    /**
     * Only passed on to ParameterChooseDialogFragment when the cart or buy dialog opens.
     */
    private String pay_type="";


    /**
     * The "state" argument carries the goods id that initData sends as goods_id; onCreate reads
     * both keys back, so the fragment needs these arguments to be set.
     */
    public static GoodDetailFragment newInstance(String state, String pay_type) {
        Bundle args = new Bundle();
        GoodDetailFragment fragment = new GoodDetailFragment();
        args.putString("state", state);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
        pay_type = getArguments().getString("pay_type");
        // Registration lives until onDestroy, which is longer than the view, so add-to-cart Map
        // events are handled for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_good_detail;
    }

    @Override
    public void initUI() {
        titleTxt.setText("商品详情");
        scrollView.smoothScrollTo(0, 20);

        WVH5.getSettings().setJavaScriptEnabled(true);           //设置允许执行JavaScript脚本

        WVH5.requestFocus();
        WVH5.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        WVH5.getSettings().setAppCacheEnabled(true);
        // 设置缓存模式
        WVH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WVH5.getSettings().setAppCacheEnabled(false);
        WVH5.clearCache(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //页面支持自动加载图片
            WVH5.getSettings().setLoadsImagesAutomatically(true);
        } else {
            //页面不支持自动加载图片
            WVH5.getSettings().setLoadsImagesAutomatically(false);
        }

        //屏蔽长按事件
        WVH5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // behaviour, such as the text selection menu, does not start.
                return true;   //表示不可点击
            }
        });
        //创建一个map存放头部信息
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.google.com");


        // With a WebViewClient set, page links open inside this WebView; the default override
        // returns false, which lets the WebView load the URL itself.
        WVH5.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }


    @Override
    public void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        Log.i("dfc", "initUI: " + state);
        // With an empty goods id nothing is requested, and the views keep their layout defaults.
        if (!state.equals("")) {
            map = new HashMap<>();
            if (userBean != null) {
                map.put("member_id", userBean.getMember_id());
            }
            map.put("goods_id", state);
            // The loading overlay shown after the request is hidden again by onGoodsDetail,
            // onCompleted or onError.
            getPresenter().onGoodsDetail(map);
            LoadingUtil.showNoLoading(getActivity(), "加载中...");
        }

        // The banner receives the GoodsImgBean list set in bindData, so each path is cast back to
        // that bean, and its relative image path is appended to the shop's base URL before Glide
        // loads it. DiskCacheStrategy.SOURCE caches the original download.
        mBanner.setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                GoodsImgBean goodsImgBean = (GoodsImgBean) path;
                String img_url = goodsImgBean.getGoods_img();
                Glide.with(context)
                        .load("http://shop.example/" + img_url)
                        .placeholder(R.mipmap.live_default)
                        .error(R.mipmap.live_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) imageView);
                Log.i("dfc", "displayImage: " + "http://shop.example/" + img_url);
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });


    }

    @Override
    public GoodDetailPresenter createPresenter() {
        return new GoodDetailPresenter(getApp());
    }

    @Override
    public void showProgress() {
        //暂无
    }

    @Override
    public void onCompleted() {
        LoadingUtil.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        LoadingUtil.hideLoading();
        Log.i("dfc", "onError: " + e.getMessage());
        // The toast uses the application context, so it does not depend on the fragment still
        // being attached.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onGoodsDetail(GoodsBean goodsBeen) {
        LoadingUtil.hideLoading();
        // A null result only hides the loader; the views stay empty, and the click handlers keep
        // ignoring product actions.
        if (goodsBeen != null) {
            goodsBeanDeail = goodsBeen;
            // bindData runs before the web page loads, and it also starts the review query, so
            // reviews are requested only once the detail has arrived.
            bindData();
            //h5
            if (!goodsBeanDeail.getGoods_url().equals("")) {
                WVH5.loadUrl("http://shop.example/" + goodsBeen.getGoods_url());
                Log.i("dfc", "onGoodsDetail: " + "http://shop.example/" + goodsBeen.getGoods_url());
            }
        }
    }

    @Override
    public void onAddShopCar(String data) {
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), "添加购物车成功");
    }

    @Override
    public void onCollect(String data) {
        // Any successful collect response sets the filled heart icon; the response text is only
        // logged, so this callback never switches back to the outline heart.
        LoadingUtil.hideLoading();
        Log.i("dfc", "onCollect: =" + data);
        ToastUtils.showToast(context.getApplicationContext(), "收藏成功");
        Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.xin_shiti);
        // setCompoundDrawables draws a drawable only if it has bounds, so bounds are set to the
        // drawable's own minimum size first.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tvCollect.setCompoundDrawables(null, drawable1, null, null);
    }

    @Override
    public void onAllAssess(List<AssessmentBean> data) {
        LoadingUtil.hideLoading();
        // Only the first review is shown as a preview; a null or empty list hides the whole ll_1
        // review block.
        if (data != null && data.size() > 0) {
            AssessmentBean assessmentBean = data.get(0);
            Glide.with(getActivity())
                    .load("http://shop.example/" + assessmentBean.getMemberBean().getMember_head_image())
                    .error(R.drawable.wode_morentouxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgFace);
            tvName.setText(assessmentBean.getMemberBean().getMember_nick_name());
            tvContent.setText(assessmentBean.getAssessment_desc());
            tv_time.setText(assessmentBean.getCreate_time());
            if (assessmentBean.getAssessmentImgBeans() != null&&assessmentBean.getAssessmentImgBeans().size()>0) {
                // Three columns per row: seven images, for example, fill rows of 3, 3 and 1. A new
                // adapter replaces any earlier one on each call.
                RecyclerView mRecyclerView = findView(R.id.mRecyclerView);
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                AllAssessImgAdapter adapter = new AllAssessImgAdapter(assessmentBean.getAssessmentImgBeans());
                mRecyclerView.setAdapter(adapter);

            }
        } else {
            ll_1.setVisibility(View.GONE);
        }
    }

    /**
     * Requires goodsBeanDeail to be set; onGoodsDetail assigns it just before the call.
     */
    private void bindData() {

        tv_good_name.setText(goodsBeanDeail.getGoods_name());
        tvGoodPrice.setText("¥" + goodsBeanDeail.getGoods_now_price());
        tvGoodBuy.setText(goodsBeanDeail.getTotal_sales() + "人购买");
        tv_fanli.setText("支付可获赠" + goodsBeanDeail.getGive_integral_value());
        // The banner is started only when the image list is non-null, so a product without images
        // leaves it empty.
        if (goodsBeanDeail.getGoodsImgBeans() != null) {
            mBanner.setImages(goodsBeanDeail.getGoodsImgBeans());
            mBanner.start();
        }
        // Each star value arrives as a String, and Float.parseFloat throws on null or non-numeric
        // text, so all three fields must hold numbers.
        rating1.setRating(Float.parseFloat(goodsBeanDeail.getGoods_star1()));
        rating2.setRating(Float.parseFloat(goodsBeanDeail.getGoods_star2()));
        rating3.setRating(Float.parseFloat(goodsBeanDeail.getGoods_star3()));
        float star1 = Float.parseFloat(goodsBeanDeail.getGoods_star1());
        float star2 = Float.parseFloat(goodsBeanDeail.getGoods_star2());
        float star3 = Float.parseFloat(goodsBeanDeail.getGoods_star3());
        // Plain mean of the three ratings, for example (4.5 + 4 + 4) / 3 = 4.1666, shown with two
        // decimals as "4.17"; String.format uses the default locale, so the decimal mark follows
        // the device.
        float total_star = (star1 + star2 + star3) / 3;
        tv_total_star.setText(String.format("%.2f",total_star));
        //查询评论
        Map<String, String> map1 = new HashMap<>();
        map1.put("goods_id", goodsBeanDeail.getGoods_id());
        // Reviews are looked up by goods_id alone; the answer arrives in onAllAssess.
        getPresenter().onAllAssess(map1);
        //收藏
        if (goodsBeanDeail.getIs_collection().equals("1")) {
            //已经收藏
            Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.xin_shiti);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable1, null, null);
        } else {
            //未收藏
            Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.xin);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable1, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder returned here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so code that runs after this point must not use
        // them.
        unbinder.unbind();
    }

    @OnClick({R.id.iconImg, R.id.tv_all_assess, R.id.tv_service, R.id.tv_home, R.id.tv_collect, R.id.btn_join_cart, R.id.btn_buy_now, R.id.img_cart, R.id.tv_share})
    public void onViewClicked(View view) {
        // The stored user is read fresh on every click; the share, collect, cart and buy branches
        // each check it before acting.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.img_cart:
                // The "cart" FirstEvent goes to any current subscriber before MainActivity starts
                // and this screen closes.
                EventBus.getDefault().post(new FirstEvent("cart"));
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
                break;
            case R.id.tv_all_assess:
                if (goodsBeanDeail != null) {
                    startAllassess(goodsBeanDeail.getGoods_id(), goodsBeanDeail);
                }
                break;
            case R.id.tv_service:
                if (goodsBeanDeail != null) {
                    // Dialing is offered only when the product has a non-empty contact number; the
                    // permission step comes before the confirmation dialog.
                    if (!goodsBeanDeail.getContact_mobile().equals("")) {
                        requestCallPhonePermission();
                    }
                }
                break;
            case R.id.tv_home:
                if (goodsBeanDeail != null) {
                    // Opens the merchant's shop by merchants_id, with the fixed values "wangtao"
                    // and "0" passed as they stand.
                    startShopDetail(goodsBeanDeail.getMerchants_id(), "wangtao", "0");
                }
                break;
            case R.id.tv_collect:
                // Collecting needs both loaded product data and a logged-in user, because the
                // request carries member_id and member_token with collection_type "goods"; the
                // answer arrives in onCollect.
                if (goodsBeanDeail != null) {
                    if (userBean != null) {
                        map = new HashMap<>();
                        map.put("member_id", userBean.getMember_id());
                        map.put("member_token", userBean.getMember_token());
                        map.put("collection_type", "goods");
                        map.put("goods_id", goodsBeanDeail.getGoods_id());
                        getPresenter().onCollect(map);
                    } else {
                        ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                    }
                }
                break;
            case R.id.btn_join_cart:
                if (goodsBeanDeail != null) {
                    if (userBean != null) {
                        // Clears the checked flag on every option of every specification group, so
                        // the dialog opens with nothing preselected even if an earlier visit left
                        // choices marked.
                        for (int i = 0; i < goodsBeanDeail.getSpecificationBeans().size(); i++) {
                            for (int j = 0; j < goodsBeanDeail.getSpecificationBeans().get(i).getSpecificationBeans().size(); j++) {
                                goodsBeanDeail.getSpecificationBeans().get(i).getSpecificationBeans().get(j).setChecked(false);
                            }
                        }
                        // Mode "2" opens the dialog for adding to the cart; the buy-now branch
                        // uses "1" with the same goods bean and pay_type.
                        ParameterChooseDialogFragment dialogFragment = ParameterChooseDialogFragment.newInstance("2", goodsBeanDeail,pay_type);
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        dialogFragment.show(ft, "tag");
                    } else {
                        ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                    }
                }
                break;
            case R.id.btn_buy_now:
                // The checks run in the reverse order from the cart branch: a logged-out user gets
                // the toast here even before the detail loads, while the cart button stays silent
                // until data arrives.
                if (userBean != null) {
                    if (goodsBeanDeail != null) {
                        for (int i = 0; i < goodsBeanDeail.getSpecificationBeans().size(); i++) {
                            for (int j = 0; j < goodsBeanDeail.getSpecificationBeans().get(i).getSpecificationBeans().size(); j++) {
                                goodsBeanDeail.getSpecificationBeans().get(i).getSpecificationBeans().get(j).setChecked(false);
                            }
                        }
                        ParameterChooseDialogFragment dialogFragment = ParameterChooseDialogFragment.newInstance("1", goodsBeanDeail,pay_type);
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        dialogFragment.show(ft, "tag");
                    }
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                }
                break;
            case R.id.tv_share:
                if (userBean != null) {
                    if (goodsBeanDeail != null) {
                        // Builds the thumbnail, a share link carrying member_id and goods_id, and
                        // the title; the share itself starts only when a platform button is
                        // pressed in showShareDialog.
                        mImage = new UMImage(getContext(), "http://shop.example/" + goodsBeanDeail.getGoods_img());
                        mShareUrl = "http://shop.example/share/index.html#/goods_detail?member_id=" + userBean.getMember_id() + "&goods_id=" + goodsBeanDeail.getGoods_id();
                        mTitle = goodsBeanDeail.getGoods_name();
                        showShareDialog();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "请先登录分享", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * ACTION_CALL dials straight away without the dialer's confirm step, so this in-app
     * confirmation stands in for it; it also needs CALL_PHONE, which requestCallPhonePermission
     * obtains first.
     */
    private void callPhone() {
        LemonHelloInfo info1 = new LemonHelloInfo()
                .setTitle("提示")
                .setContent("确定拨打客服电话吗？")
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        // The number is read when "确定" is tapped, not when the dialog is built.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + goodsBeanDeail.getContact_mobile()));
                        startActivity(intent);
                        helloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                    }
                }));

        info1.show(getActivity());
    }


    /**
     * 电话权限
     */
    private void requestCallPhonePermission() {
        // Before Android M, permissions are granted at install time, so the call proceeds without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int callPhonePermissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (callPhonePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The fragment asks itself with REQUESTCODE, so the result comes back to
                // onRequestPermissionsResult below, where the call continues.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE,}, REQUESTCODE);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE: {

                // An interrupted request gives empty arrays, and a denial gives a non-granted
                // value; in both cases the call is silently dropped.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Map<String, String> Event) {
        if (Event != null) {
            userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
            Event.put("member_id", userBean.getMember_id());
            Event.put("member_token", userBean.getMember_token());
            getPresenter().onAddShopCar(Event);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 分享
     */
    private void showShareDialog() {
        // The dialog is shown first, and then its window content is replaced with the share
        // layout. The window is stretched to full width, pinned to the bottom, given a white
        // background and made to slide with AnimBottom.
        View view = getActivity().getLayoutInflater().inflate(R.layout.share_dialog, null);
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            WindowManager.LayoutParams mParams = window.getAttributes();
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setWindowAnimations(R.style.AnimBottom); // 添加动画
            window.setAttributes(mParams);
        }

        TextView btn_wx = view.findViewById(R.id.btn_share_wx);
        TextView btn_circle = view.findViewById(R.id.btn_share_circle);
        TextView btn_qq = view.findViewById(R.id.btn_share_qq);
        TextView btn_qzone = view.findViewById(R.id.btn_share_qqzone);
        TextView btn_cancle = view.findViewById(R.id.tv_cancel);

        // All four platform buttons share one listener that tells them apart by view id; only
        // cancel dismisses the dialog.
        btn_wx.setOnClickListener(mShareBtnClickListen);
        btn_circle.setOnClickListener(mShareBtnClickListen);
        btn_qq.setOnClickListener(mShareBtnClickListen);
        btn_qzone.setOnClickListener(mShareBtnClickListen);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Chooses the platform from the clicked id, then shares a web card. The card holds mShareUrl,
     * the mImage thumbnail, mTitle and a fixed description, and its outcome goes to
     * umShareListener. The share fields must already be filled by the tv_share click.
     */
    private View.OnClickListener mShareBtnClickListen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_share_wx:
                    mShare_meidia = SHARE_MEDIA.WEIXIN;
                    break;
                case R.id.btn_share_circle:
                    mShare_meidia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.id.btn_share_qq:
                    mShare_meidia = SHARE_MEDIA.QQ;
                    break;
                case R.id.btn_share_qqzone:
                    mShare_meidia = SHARE_MEDIA.QZONE;
                    break;

            }
            ShareAction shareAction = new ShareAction(getActivity());

            UMWeb web = new UMWeb(mShareUrl);
            web.setThumb(mImage);
            web.setTitle(mTitle);
            web.setDescription("我在淘院发现了一个不错的商品，赶快来看看吧！");

            shareAction.withMedia(web);

            shareAction.setCallback(umShareListener);
            shareAction.setPlatform(mShare_meidia).share();
        }
    };


    /**
     * Reports the share outcome with a toast: success, failure with the error message, or
     * cancellation; onStart only logs the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
