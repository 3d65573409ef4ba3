/*
 * Shows a swipe-refreshable, paged list of merchants filtered by a merchant type and a distance
 * sort, both taken from the fragment arguments. Every request map is built by paramsInfo from
 * state, sort, currentPage and, when both are set, the coordinates held in HomeFragment. initData
 * and onRefresh ask the presenter for page 1, and load-more asks for the next page. The presenter
 * answers through onHotelList, onMoreHotelList or onError, which settle the refresh spinner, the
 * load-more footer and currentPage.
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

public class PropagateListFragment extends BaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private HotelListAdapter mAdapter;

    /**
     * Sent as button_merchants_type; sort below is sent as distance_type; both are filled from the
     * arguments in initUI.
     */
    private String state = "";
    /**
     * One-based page number of the last page asked for; reset to 1 by onRefresh.
     */
    private int currentPage = 1;
    Unbinder unbinder;
    private String sort = "";
    private Map<String, String> params;
    private UserBean userBean;

    /**
     * The "state" and "sort" keys written here are the ones initUI reads back, so they must stay
     * in step.
     */
    public static PropagateListFragment newInstance(String state, String sort) {
        Bundle args = new Bundle();
        PropagateListFragment fragment = new PropagateListFragment();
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
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();//获取登录信息
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new HotelListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request; onError lowers it again if the
                // request fails.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreHotelList(params);
            }
        }, mRecyclerView);


    }

    /**
     * Builds a new map on every call, so nothing from an earlier request carries over; page 3, for
     * example, gives page="3" with the same type and sort. Coordinates are added only when neither
     * HomeFragment value is empty, and the lag value goes under the "lng" key.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("button_merchants_type", state);//商家分类
        params.put("distance_type", sort);
        params.put("page", String.valueOf(currentPage));
        if (HomeFragment.lag.equals("") || HomeFragment.lat.equals("")) {

        } else {
            params.put("lng", HomeFragment.lag+"");
            params.put("lat", HomeFragment.lat+"");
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
     * Stops the spinner, shows the load-more retry footer and steps the page back. For example, a
     * failed request for page 3 leaves currentPage at 2, so the next load-more asks for page 3
     * again. A failed refresh keeps the page at 1.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc","onError: " + e.getMessage());
    }

    /**
     * Replaces the whole list with page 1. An empty result also installs the empty view, inflated
     * against the RecyclerView's parent for layout params but not attached to it. Fewer than 10
     * items means no later page, so load-more is closed.
     */
    @Override
    public void onHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mAdapter.setNewData(data);
            if (data.size() == 0) {
                View empty = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(empty);
            }
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Appends a further page. loadMoreComplete re-arms the footer, and a short page, for example 4
     * items, then ends load-more for good.
     */
    @Override
    public void onMoreHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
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
        // Binds the annotated views to the root view returned by the base class; onDestroyView
        // releases the binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Starts over from page 1 and keeps the same type, sort and coordinates; onHotelList then
     * replaces the list.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }
}
