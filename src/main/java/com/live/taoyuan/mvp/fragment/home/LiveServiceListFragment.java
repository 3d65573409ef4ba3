/*
 * Shows one paged, pull-to-refresh list of merchants filtered by the state and sort passed through
 * newInstance. Every request goes through paramsInfo. It rebuilds the params map from the current
 * page, those two arguments and the location held in HomeFragment's static fields. The presenter
 * then calls back into onHotelList for a first page or refresh, or into onMoreHotelList for
 * further pages, and into onError on failure. The currentPage field is shared by these paths and
 * stays in step through refresh resets and rollback on error.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.HotelListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.LifeServiceListPresenter;
import com.live.taoyuan.mvp.view.home.ILifeserviceListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveServiceListFragment extends BaseFragment<ILifeserviceListView, LifeServiceListPresenter> implements ILifeserviceListView,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    private HotelListAdapter mAdapter;
    /**
     * The merchant type sent as button_merchants_type; it comes from the arguments in initUI.
     */
    private String state = "";
    /**
     * A 1-based page number. It is reset to 1 on refresh, raised before each load-more and stepped
     * back on error.
     */
    private int currentPage = 1;
    private Map<String, String> params;//请求接口参数
    private UserBean userBean;
    /**
     * The sort code sent as distance_type, for example "0" or "1" as passed by the tab host.
     */
    private String sort = "";

    public static LiveServiceListFragment newInstance(String state, String sort) {
        final Bundle args = new Bundle();
        final LiveServiceListFragment fragment = new LiveServiceListFragment();
        args.putString("state", state);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_liveservice_list;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //事先在布局文件里面添加的RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A vertical divider drawn with a custom gray shape goes between rows.
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new HotelListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter is bumped before the request is built so paramsInfo sends the
                // next page; onError steps it back if that load fails.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreHotelList(params);
            }
        }, mRecyclerView);
        // Tapping the tv_detail child view and tapping anywhere on a row both open the same
        // merchant detail. The position indexes the adapter's current data, so it reflects any
        // pages already appended.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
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
     * A new map is built on every call so that stale values, such as an old page number, never
     * carry over. lng and lat are added only when both HomeFragment coordinates are non-empty;
     * otherwise the request carries the province, city and country alone.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("button_merchants_type", state);
        params.put("distance_type", sort);
        params.put("page", String.valueOf(currentPage));
        params.put("merchants_province", HomeFragment.province);
        params.put("merchants_city", HomeFragment.city);
        params.put("merchants_country", HomeFragment.country);
        if (!HomeFragment.lag.equals("") && !HomeFragment.lat.equals("")) {
            params.put("lng", HomeFragment.lag);
            params.put("lat", HomeFragment.lat);
        }
    }

    /**
     * The first load requests page 1, because currentPage starts at 1.
     */
    @Override
    public void initData() {
        paramsInfo();
        getPresenter().onHotelList(params);
    }

    @Override
    public LifeServiceListPresenter createPresenter() {
        return new LifeServiceListPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * This handles failures of both the first load and load-more. For example, after pages 1 and 2
     * loaded, a failed page 3 request rolls currentPage from 3 back to 2, so the next scroll asks
     * for 3 again. A failed refresh stays at 1 because of the greater-than-1 guard.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc", "onError: " + e.getMessage());
    }


    /**
     * Replaces the whole list; it is used for the first load and for refresh. A result shorter
     * than 10 items is treated as the last page. For example, 7 items stop further load-more
     * requests. An empty result also shows the empty view and ends loading, since 0 is below 10.
     */
    @Override
    public void onHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (null == data)
            return;
        mAdapter.setNewData(data);
        if (data.size() == 0) {
            mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
        }
        if (data.size() < 10) {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Appends a further page. loadMoreComplete re-arms the load-more trigger, and a page of fewer
     * than 10 items then marks the end so no more pages are requested.
     */
    @Override
    public void onMoreHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (null == data)
            return;
        mAdapter.addData(data);
        mAdapter.loadMoreComplete();
        if (data.size() < 10) {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Resetting to page 1 before building params makes the refresh fetch the first page again.
     * onHotelList then replaces the adapter's data.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }

}
