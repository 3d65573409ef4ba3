/*
 * Lists FindBean posts page by page. The page number lives in currentPage, and params() turns it
 * into the request map. The first load and pull-to-refresh pass false to onFindList and replace
 * the list, while scrolling to the end raises the page, passes true and appends. Replies arrive in
 * onFindList and onMoreFindList. A page with fewer than ten items stops further loading.
 */
package com.live.taoyuan.mvp.fragment.find;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FindBean;
import com.live.taoyuan.mvp.adapter.FindAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.find.FindPresenter;
import com.live.taoyuan.mvp.view.find.IFindListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现: the merchants' video and picture posts, ten a page.
 */
public class FindFragment extends BaseFragment<IFindListView, FindPresenter> implements IFindListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private FindAdapter mAdapter;
    /**
     * Page sent as "page", starting at 1; raised before each load-more and reset to 1 on refresh.
     */
    private int currentPage = 1;

    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initUI() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FindAdapter(context, new ArrayList<FindBean>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, so the first load-more asks for page 2.
                currentPage++;
                getPresenter().onFindList(params(), true);
            }
        }, mRecyclerView);
        // The merchant's name opens its page, by its merchant type as in the nearby list.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FindBean findBean = (FindBean) adapter.getData().get(position);
                // Only a tap on the name goes on; other child views of the row are ignored, and a
                // signed-out user is sent to login.
                if (view.getId() != R.id.tv_name) {
                    return;
                }
                if (SpSingleInstance.getSpSingleInstance().getUserBean() == null) {
                    startLogin("");
                    return;
                }
                // Types other than the three named ones open the food-style detail, and a null
                // type opens nothing.
                String type = findBean.getButton_merchants_type();
                if ("jiudian".equals(type)) {
                    startHotelDetail(findBean.getMerchants_id(), type, "0");
                } else if ("youwan".equals(type)) {
                    startPlayDetail(findBean.getMerchants_id(), type, "0");
                } else if ("wangtao".equals(type)) {
                    startShopDetail(findBean.getMerchants_id(), type, "0");
                } else if (type != null) {
                    startNewFoodDetail(findBean.getMerchants_id(), type, "0");
                }
            }
        });
    }

    private Map<String, String> params() {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(currentPage));
        return params;
    }

    @Override
    public void initData() {
        getPresenter().onFindList(params(), false);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1; the reply replaces the whole list in onFindList.
        currentPage = 1;
        getPresenter().onFindList(params(), false);
    }

    @Override
    public FindPresenter createPresenter() {
        return new FindPresenter(getApp());
    }

    @Override
    public void onFindList(List<FindBean> findBeans) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (findBeans != null) {
            mAdapter.setNewData(findBeans);
            // An empty first page shows the empty view, inflated against the list's parent for its
            // layout without being attached to it.
            if (findBeans.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Ten is the expected page size: fewer, e.g. 7, means there is no later page, so
            // load-more is switched off; exactly 10 leaves it on, and a later empty page then
            // switches it off in onMoreFindList.
            if (findBeans.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreFindList(List<FindBean> findBeans) {
        if (findBeans != null) {
            mAdapter.addData(findBeans);
            // loadMoreComplete clears the loading state before loadMoreEnd may end it, so a full
            // page lets the next scroll to the end request again.
            mAdapter.loadMoreComplete();
            if (findBeans.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed request stops the refresh spinner, and the error is only logged; currentPage
        // keeps any value a load-more raised.
        mSwipeRefreshLayout.setRefreshing(false);
        Log.i("dfc", "onError: " + e.getMessage());
    }
}
