/*
 * Shows the stores of one merchant, whose id arrives as the "state" argument, and lets the user
 * join a store's membership after a confirmation dialog. initUI binds the views, reads the stored
 * user and wires the list listeners, and initData then asks AddVipPresenter for the list. The
 * presenter answers through onNearyList or onError. Tapping a row's join button opens the dialog,
 * whose confirm action sends the join request; onAddVip then shows the reply and closes the
 * screen. The list request and the join request both write the shared params field, and paramsInfo
 * needs userBean, which initUI sets, so initUI must run before initData or onRefresh.
 */
package com.live.taoyuan.mvp.fragment.nearby;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.AddMerchantsVipAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.presenter.neary.AddVipPresenter;
import com.live.taoyuan.mvp.view.neary.IaddVipView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

//添加商家vip页面
public class AddMerchantsVipFragment extends BaseFragment<IaddVipView, AddVipPresenter> implements IaddVipView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    private AddMerchantsVipAdapter mAdapter;
    /**
     * Holds the merchant id from the arguments; paramsInfo sends it as merchants_id.
     */
    private String state = "";
    /**
     * Reset by onRefresh, but no request on this screen sends it.
     */
    private int currentPage = 1;
    private String sort = "";
    private UserBean userBean;
    /**
     * Shared by the list request (paramsInfo) and the join request (AddVip); each one builds a new
     * map rather than editing the previous one.
     */
    private Map<String, String> params;

    /**
     * On this screen, state is sent as merchants_id by paramsInfo, and sort is not read.
     */
    public static AddMerchantsVipFragment newInstance(String state, String sort) {
        Bundle args = new Bundle();
        AddMerchantsVipFragment fragment = new AddMerchantsVipFragment();
        args.putString("state", state);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_add_merchants_vip;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTxt.setText("加入会员");
        // Cached here for paramsInfo; a null user would make paramsInfo throw when it reads the
        // member id.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration
                .VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new AddMerchantsVipAdapter(new ArrayList<MerchantsBean>());
        mRecyclerView.setAdapter(mAdapter);

        // Only the tv_detail child of a row is handled, and it starts the join flow for that row's
        // merchant; taps on any other child view do nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail: //加入会员
                        AddVip(merchantsBean);
                        break;
                }
            }
        });
        // Picks the detail screen from the merchant type: "jiudian" opens the hotel screen,
        // "youwan" the play screen and "wangtao" the shop screen. "meishi", "life", "qiche",
        // "education" and "nongjia" all open the food-style screen with the type passed on. Any
        // other type does nothing, and every branch passes "0" as the third argument.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                if (merchantsBean.getButton_merchants_type().equals("jiudian")) {
                    startHotelDetail(merchantsBean.getMerchants_id(), "jiudian", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("meishi")) {
                    startNewFoodDetail(merchantsBean.getMerchants_id(), "meishi", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("life")) {
                    startNewFoodDetail(merchantsBean.getMerchants_id(), "life", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("qiche")) {
                    startNewFoodDetail(merchantsBean.getMerchants_id(), "qiche", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("youwan")) {
                    startPlayDetail(merchantsBean.getMerchants_id(), "youwan", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("wangtao")) {
                    startShopDetail(merchantsBean.getMerchants_id(), "wangtao", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("education")) {
                    startNewFoodDetail(merchantsBean.getMerchants_id(), "education", "0");
                } else if (merchantsBean.getButton_merchants_type().equals("nongjia")) {
                    startNewFoodDetail(merchantsBean.getMerchants_id(), "nongjia", "0");
                }
            }
        });
    }

    //加入会员
    private void AddVip(final MerchantsBean merchantsBean) {
        // Builds a two-button dialog: confirm sends the join request and hides the dialog, cancel
        // only hides it.
        LemonHelloInfo info1 = new LemonHelloInfo().setTitle("提示").setContent("确定加入会员？").addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
            @Override
            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                // Re-reads the user when confirm is clicked, so the member id and token are
                // current then rather than copied from initUI.
                UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                params = new HashMap<>();
                params.put("member_id", userBean.getMember_id());
                params.put("member_token", userBean.getMember_token());
                params.put("merchants_id", merchantsBean.getMerchants_id());
                // Every join request from this screen sends type "1".
                params.put("type", "1");
                getPresenter().onAddVip(params);
                helloView.hide();
            }
        })).addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
            @Override
            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                helloView.hide();
            }

        }));
        info1.show(getActivity());
    }

    /**
     * Builds a new map on each call, so a refresh picks up any change to the location fields in
     * HomeFragment. Coordinates are sent only when both are non-empty: with lag "113.2" and lat ""
     * the request has merchants_id and member_id only.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("merchants_id", state);
        params.put("member_id",userBean.getMember_id());
        if (!HomeFragment.lag.equals("") && !HomeFragment.lat.equals("")) {
            params.put("lng", HomeFragment.lag);
            params.put("lat", HomeFragment.lat);
        }

    }

    @Override
    public void initData() {
        // This map is replaced at once by paramsInfo, which assigns its own new map.
        params = new ArrayMap<>();
        paramsInfo();
        //加载全部门店
        getPresenter().onHotelList(params);
    }

    @Override
    public AddVipPresenter createPresenter() {
        return new AddVipPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {


    }

    /**
     * Stops the refresh spinner so a failed pull-to-refresh does not keep spinning, then shows the
     * error message as a toast.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        Log.i("dfc", "onError: " + e.getMessage());
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    /**
     * Replaces the whole list with the result. A list of 0 items shows the empty layout, and any
     * list under 10 items also ends loading more; with 7 items, all 7 are shown and the list is
     * marked complete. A null result only stops the spinner and leaves the old rows.
     */
    @Override
    public void onNearyList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mAdapter.setNewData(data);
            if (data.size() == 0) {

                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            if (data.size() < 10) {

                mAdapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void onAddVip(String data) {
        ToastUtils.showToast(context.getApplicationContext(), data);
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after the view is gone so the fields no longer point to destroyed views.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Resets the page and rebuilds the parameters before asking for the list again, so the
        // request uses the current user and location.
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }
}
