/*
 * Lists the merchants of one category, chosen by the "state" argument and ordered by the "sort"
 * argument, in pages of up to 10. Each request is built by paramsInfo from those arguments, the
 * current page, and the region and coordinates held in HomeFragment's static fields. The presenter
 * answers through onHotelList, which replaces the rows, or onMoreHotelList, which appends them.
 * Tapping a row or its detail button opens the play detail screen for that merchant when a user is
 * stored, and the login screen otherwise.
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

public class PlayListFragment extends BaseFragment<IHotelListView, HotelListPresenter> implements IHotelListView, SwipeRefreshLayout.OnRefreshListener {
    private HotelListAdapter mAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    private UserBean userBean;
    private Map<String, String> params;
    private String state = "";
    /**
     * Starts at 1. Refresh resets it, load-more raises it, and onError lowers it again for pages
     * above 1.
     */
    private int currentPage = 1;
    private String sort = "";

    /**
     * state and sort are stored unchanged and come back in initUI, where they are sent as
     * button_merchants_type and distance_type.
     */
    public static PlayListFragment newInstance(String state, String sort) {
        Bundle args = new Bundle();
        PlayListFragment fragment = new PlayListFragment();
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
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new HotelListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is bumped before the request is built; onError steps it back
                // if that load-more fails.
                currentPage += 1;
                paramsInfo();
                getPresenter().onMoreHotelList(params);
            }
        }, mRecyclerView);
        // Clicks on tv_detail and whole-row clicks run the same check: with a stored user the
        // merchant opens with "youwan" and "0", and without one the login screen opens.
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
                            startPlayDetail(merchantsBean.getMerchants_id(), "youwan", "0");
                        }
                        break;
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                // The user is re-read on each tap, so a login made after the list opened takes
                // effect.
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (userBean == null) {
                    startLogin("");
                } else {
                    startPlayDetail(merchantsBean.getMerchants_id(), "youwan", "0");
                }
            }
        });
    }


    private void paramsInfo() {
        params = new ArrayMap<>();
        // Built fresh on every call from the category, sort, province, city, country and page;
        // e.g. page 2 is sent as "page"="2".
        params.put("button_merchants_type", state);
        params.put("distance_type", sort);
        params.put("merchants_province", HomeFragment.province);
        params.put("merchants_city", HomeFragment.city);
        params.put("merchants_country", HomeFragment.country);
        params.put("page", String.valueOf(currentPage));
        // Coordinates are sent only when both are known; if either static field is empty, neither
        // key is added.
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
        return new HotelListPresenter(this.getApp());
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
        // The guard keeps the page at 1 or above: a failed first load stays on 1, while a failed
        // load of page 3 drops back to 2, so the next load-more asks for 3 again.
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc", "onError: " + e.getMessage());
    }

    @Override
    public void onHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A null result keeps the current rows; an empty one shows the empty view and, being under
        // 10, also ends load-more.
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
    public void onMoreHotelList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Appended pages follow the same rule: 10 rows keep load-more open, and fewer close it.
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
        // Binds the views to the root view from the base class; onDestroyView releases the
        // binding.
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
        // Pull-to-refresh asks for page 1 again, and the result replaces the list in onHotelList.
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }
}
