/*
 * Loads and pages the goods of one category: the category uuid comes in through the arguments, and
 * each request sends it to the presenter along with a page number. initData and pull-to-refresh
 * both reset to page 1 and ask for a fresh list, whose result replaces the adapter's rows.
 * Scrolling to the end advances the page and asks for more, and that result is appended. A reply
 * of fewer than ten items ends the paging, and tapping a row opens that item's detail.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.WtGoodListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.WtGoodsListPresenter;
import com.live.taoyuan.mvp.view.home.IWtGoodsListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个商品分类下的商品列表，支持下拉刷新和分页加载
 */
public class WangtaoGoodListFragment extends BaseFragment<IWtGoodsListView, WtGoodsListPresenter> implements IWtGoodsListView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the category uuid sent as class_uuid, kept in the arguments.
     */
    private String state = "";
    private Map<String, String> params;
    private WtGoodListAdapter mAdapter;
    /**
     * Page of the latest request: starts at 1, goes back to 1 on refresh and is incremented before
     * each load-more request.
     */
    private int currentPage = 1;
    private UserBean userBean;

    public static WangtaoGoodListFragment newInstance(String id) {
        Bundle args = new Bundle();
        WangtaoGoodListFragment fragment = new WangtaoGoodListFragment();
        args.putString("state", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_techan_list;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new WtGoodListAdapter(new ArrayList<GoodsBean>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the params are built so the request asks for the next page;
                // after pages 1 and 2 this sends page 3.
                ++currentPage;
                paramsInfo();
                getPresenter().onMoreGoodsList(params);
            }
        }, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, which holds every page appended so
                // far.
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                startGoodDetail(goodsBean.getGoods_id(), "0");
            }
        });
    }

    private void paramsInfo() {
        // A new map on each call, so a map already passed to the presenter is not changed by a
        // later request.
        params = new ArrayMap<>();
        params.put("class_uuid", state);
        // The page is sent as a decimal string, so 2 becomes "2".
        params.put("page", "" + currentPage);
    }

    @Override
    public void initData() {
        currentPage = 1;
        paramsInfo();
        getPresenter().onGoodsList(params);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        paramsInfo();
        getPresenter().onGoodsList(params);
    }

    @Override
    public WtGoodsListPresenter createPresenter() {
        return new WtGoodsListPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Only the refresh spinner is stopped; the rows and the load-more state stay as they were.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A null list leaves the adapter as it was, apart from the spinner stopped above.
        if (goodsBeen != null) {
            // Replaces all rows, dropping any pages that were loaded before the refresh.
            mAdapter.setNewData(goodsBeen);
            if (goodsBeen.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Ten serves as the full page size: a first page of 7 items means there is no next
            // page, so load-more is switched off.
            if (goodsBeen.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreGoodsList(List<GoodsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            // Rows are appended and the loading footer is cleared; a page of 10 keeps load-more
            // on, while a page of 4 ends it.
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }
}
