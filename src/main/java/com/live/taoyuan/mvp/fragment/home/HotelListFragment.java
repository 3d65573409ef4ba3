/*
 * Shows a paged list of merchants filtered by the "state" category and the "sort" distance option,
 * using the province, city, country and coordinates held in static fields of HomeFragment.
 * initData and swipe-refresh load page 1, and load-more raises currentPage before rebuilding the
 * query. The presenter answers through onHotelList, onMoreHotelList and onError; onError lowers
 * the page counter, so a retried load asks for the same page again. Tapping a row or its detail
 * button opens the merchant's detail screen for a logged-in user and the login screen otherwise.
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

public class HotelListFragment extends BaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Category sent as button_merchants_type.
     */
    private String state = "";
    private HotelListAdapter mAdapter;


    /**
     * 1-based page number shared by refresh, load-more and onError.
     */
    private int currentPage = 1;
    private Map<String, String> params;
    private UserBean userBean;
    /**
     * Sent as distance_type.
     */
    private String sort = "";

    public static HotelListFragment newInstance(String state, String sort) {
        Bundle args = new Bundle();
        HotelListFragment fragment = new HotelListFragment();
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
        // Arguments are stored in fields here because paramsInfo reads the fields and not the
        // Bundle.
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new HotelListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        // Raises the page before paramsInfo so the request asks for the next page, e.g. page 2
        // after the first load.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().onMoreHotelList(params);
            }
        }, mRecyclerView);
        // Only the tv_detail button is handled; without a stored user the login screen opens
        // instead of the detail screen.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                        if (userBean == null) {
                            startLogin("");
                        } else {
                            // Opens the detail screen for this merchant with the fixed values
                            // "jiudian" and "0".
                            startHotelDetail(merchantsBean.getMerchants_id(), "jiudian","0");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // A tap anywhere on the row does the same as the tv_detail button.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (userBean == null) {
                    startLogin("");
                } else {
                    startHotelDetail(merchantsBean.getMerchants_id(), "jiudian","0");
                }

            }
        });
    }

    /**
     * Builds a new query map each call. lng and lat are added only when both HomeFragment.lag and
     * HomeFragment.lat are non-empty; if either is empty, neither is sent.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("button_merchants_type", state);
        params.put("distance_type", sort);
        params.put("merchants_province", HomeFragment.province);
        params.put("merchants_city", HomeFragment.city);
        params.put("merchants_country", HomeFragment.country);
        params.put("page", String.valueOf(currentPage));
        if (!HomeFragment.lag.equals("")&&!HomeFragment.lat.equals("")){
            params.put("lng", HomeFragment.lag);
            params.put("lat", HomeFragment.lat);
        }
    }

    @Override
    public void initData() {
        // This map is replaced at once by the one paramsInfo builds.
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
        // Marks the load-more as failed so the adapter can offer a retry.
        mAdapter.loadMoreFail();
        // Undoes the increment made by load-more: a failed request for page 3 sets the counter
        // back to 2, so the retry asks for 3 again. The counter never drops below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc", "onError: " + e.getMessage());
    }

    /**
     * Replaces the list; an empty result shows the empty view, and fewer than 10 items ends
     * load-more.
     */
    @Override
    public void onHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (data != null) {
            mAdapter.setNewData(data);

            if (data.size() == 0) {
                // 设置空布局
                mAdapter.setEmptyView(getActivity().getLayoutInflater()
                        .inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Appends a page, and a page shorter than 10 items ends further loading.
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
        // Binding happens after super builds the root view; onDestroyView releases it.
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
        // Resets to page 1 so onHotelList replaces the current list.
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }


}
