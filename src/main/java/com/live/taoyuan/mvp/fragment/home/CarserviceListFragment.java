/*
 * Lists the merchants of one category in a paged, pull-to-refresh list, reusing the hotel list
 * presenter, adapter and view callbacks. initUI reads the category and sort from the arguments,
 * and paramsInfo rebuilds the request from them, from the current page and, when known, from the
 * location held in HomeFragment. onHotelList replaces the list and onMoreHotelList appends to it,
 * while onError rolls back the page counter so that a failed load-more is retried on the same
 * page. Tapping a row or its detail button opens the same merchant screen.
 */
package com.live.taoyuan.mvp.fragment.home;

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
 * 汽车服务分类
 */

public class CarserviceListFragment extends BaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    private HotelListAdapter mAdapter;

    private String state = "";
    private int currentPage = 1;
    private Map<String, String> params;
    private UserBean userBean;
    private String sort = "";

    /**
     * sort is sent as distance_type, so each tab asks for its own order.
     */
    public static CarserviceListFragment newInstance(String state,String sort) {
        Bundle args = new Bundle();
        CarserviceListFragment fragment = new CarserviceListFragment();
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
        // paramsInfo reads both values, so they are copied here from the arguments.
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by a gray drawable instead of the default divider.
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);

        mAdapter = new HotelListAdapter(new ArrayList<>());

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before building the request; onError undoes this if the
                // request fails.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreHotelList(params);
            }
        }, mRecyclerView);

        // A click on the tv_detail child and a plain row click both lead to startHotelSyn; other
        // child views are ignored.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail://详情
                        startHotelSyn(merchantsBean.getMerchants_id());
                        break;
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                startHotelSyn(merchantsBean.getMerchants_id());
            }
        });
    }

    /**
     * Builds a new map each call, so the page sent always matches currentPage at call time.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("button_merchants_type", state);
        params.put("distance_type", sort);
        params.put("page", String.valueOf(currentPage));
        // Location goes in only when both HomeFragment values are non-empty; otherwise the request
        // is sent without lng and lat. The lag value is sent under the key lng.
        if (!HomeFragment.lag.equals("")&& !HomeFragment.lat.equals("")) {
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

    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        // For example, if loading page 2 fails, the counter goes back to 1 and the next scroll
        // asks for page 2 again; a failed page 1 refresh leaves it at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // Errors here are only logged and are not shown to the user.
        Log.i("dfc", "onError: " + e.getMessage());
    }

    @Override
    public void onHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mAdapter.setNewData(data);
            // An empty first page swaps in the empty layout, inflated against the list's parent so
            // that it gets layout params.
            if (data.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // A short page ends paging. For example, 6 merchants stop load-more, while exactly 10
            // leaves it open for another request.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A null page leaves both the list and the loading footer as they were.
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
        // Binds the annotated views to the root created by the base class; onDestroyView releases
        // them.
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
        // Resets to page 1 so that onHotelList replaces the whole list with fresh data.
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }
}
