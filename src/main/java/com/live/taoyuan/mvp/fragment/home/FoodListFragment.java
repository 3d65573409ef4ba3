/*
 * Shows a paged, pull-to-refresh list of merchants loaded through HotelListPresenter, filtered by
 * the merchant type and distance sort given to newInstance. initData and onRefresh both build a
 * page-1 request and hand it to the presenter, whose reply arrives in onHotelList and replaces the
 * list. Scrolling to the end raises currentPage and sends the next page, whose reply arrives in
 * onMoreHotelList and is appended. currentPage and params are shared by all these paths, and a
 * reply shorter than ten rows ends load-more.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.HotelListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.HotelListPresenter;
import com.live.taoyuan.mvp.view.home.IHotelListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 美食列表
 */

public class FoodListFragment extends BaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView, so these views are only
     * usable between those two calls.
     */
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private HotelListAdapter mAdapter;
    Unbinder unbinder;

    /**
     * Rebuilt by paramsInfo before each request and passed to the presenter as-is.
     */
    private Map<String, String> params;
    private UserBean userBean;
    /**
     * Filled from the arguments in initUI; until then both stay empty strings.
     */
    private String state = "";
    /**
     * One-based page number sent as "page": onRefresh resets it, load-more raises it and onError
     * steps it back.
     */
    private int currentPage = 1;
    private String sort = "";


    /**
     * Keeping state and sort in the arguments Bundle lets initUI read them back.
     */
    public static FoodListFragment newInstance(String state, String sort) {
        Bundle args = new Bundle();
        FoodListFragment fragment = new FoodListFragment();
        args.putString("state", state);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_hotel_list;
    }


    @Override
    public void initUI() {
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HotelListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        // Passing mRecyclerView lets the adapter notice when the list is scrolled to its end and
        // call onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request is built, so paramsInfo sends the next
                // page number; onError steps currentPage back if that load-more fails.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreHotelList(params);
            }
        },mRecyclerView);

        //详情按钮点击
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is a list of MerchantsBean, so the position indexes straight
                // into it.
                MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        // Both click paths open the food detail with the same merchant id, this
                        // tab's state and "0".
                        startNewFoodDetail(merchantsBean.getMerchants_id(), state,"0");
                        Log.i("dfc", "onSimpleItemChildClick: "+merchantsBean.getMerchants_id());
                        break;
                }
            }
        });

        //item点击
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                startNewFoodDetail(merchantsBean.getMerchants_id(), state,"0");
            }
        });
    }


    private void paramsInfo() {
        // A fresh map per request keeps keys from the last one from lingering; if the coordinates
        // become empty, the old lng and lat are not sent again.
        params = new ArrayMap<>();
        params.put("button_merchants_type", state);
        params.put("distance_type", sort);
        params.put("merchants_province", HomeFragment.province);
        params.put("merchants_city", HomeFragment.city);
        params.put("merchants_country",HomeFragment.country );
        params.put("page", String.valueOf(currentPage));
        // Coordinates are sent only when both are non-empty, and HomeFragment.lag goes under the
        // key "lng".
        if (!HomeFragment.lag.equals("") && !HomeFragment.lat.equals("")) {
            params.put("lng", HomeFragment.lag);
            params.put("lat", HomeFragment.lat);
        }

    }

    @Override
    public void initData() {
        params = new ArrayMap<>();
        paramsInfo();
        getPresenter().onHotelList(params);

    }

    @Override
    public HotelListPresenter createPresenter() {
        return new HotelListPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Stops the refresh spinner, marks a load-more failed and steps back its page, so it is asked
     * again.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        // Only a failed load-more is stepped back: if page 3 fails, currentPage returns to 2 and
        // the next scroll asks for 3 again, while a failed page-1 load stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc", "onError: "+e.getMessage());
    }

    /**
     * 美食列表
     *
     * @param data
     */
    @Override
    public void onHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A null reply leaves the current list untouched.
        if (data != null) {
            // setNewData replaces everything, so a refresh drops any pages appended earlier.
            mAdapter.setNewData(data);
            if (data.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Fewer than ten rows counts as the last page; with 7 rows load-more is turned off and
            // no further page is asked for.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            // loadMoreComplete clears the loading footer first, then a short page is marked as the
            // end.
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after super has inflated the root, so the annotated views exist before
        // initUI uses them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before paramsInfo makes the refresh ask for the first page, whose reply
        // replaces the list.
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }


}
