/*
 * Shows one merchant's goods in a two-column grid with pull-to-refresh and paged loading through
 * ShopGoodsPresenter. The arguments given to newInstance are read in onCreate, and paramsInfo
 * turns them plus currentPage into a fresh request map each time. The first load and refresh call
 * onGoodsList, which replaces the list; scrolling to the end calls onMoreGoodsList, which appends.
 * Both results, and onError, feed back into the adapter's load-more state and the shared page
 * counter.
 */
package com.live.taoyuan.mvp.fragment.good;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.adapter.ShopGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.good.ShopGoodsPresenter;
import com.live.taoyuan.mvp.view.good.IShopGoodsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class ShopGoodsFragment extends BaseFragment<IShopGoodsView, ShopGoodsPresenter> implements IShopGoodsView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Sent as merchants_id; it stays empty until onCreate copies it from the arguments.
     */
    String state = "";
    private ShopGoodAdapter mAdapter;
    private int currentPage = 1;
    Map<String,String> params;
    private String type;
    private String pay_type;

    /**
     * Packs the three values into the arguments Bundle, which onCreate reads back, including when
     * Android recreates the fragment.
     */
    public static ShopGoodsFragment newInstance(String state,String type,String pay_type) {
        Bundle args = new Bundle();
        ShopGoodsFragment fragment = new ShopGoodsFragment();
        args.putString("state", state);
        args.putString("type", type);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ShopGoodsPresenter createPresenter() {
        return new ShopGoodsPresenter(getApp());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
        type = getArguments().getString("type");
        pay_type = getArguments().getString("pay_type");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initUI() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Starts empty; rows arrive later through onGoodsList or onMoreGoodsList.
        mAdapter = new ShopGoodAdapter(new ArrayList<>());

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is bumped before the request so that paramsInfo sends the next page;
                // onError steps it back if that request fails.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreGoodsList(params);
            }
        }, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                // pay_type from the arguments goes to the detail screen unchanged.
                startGoodDetail(goodsBean.getGoods_id(),pay_type);
            }
        });

    }

    /**
     * Builds a new map on every call, so each request carries the page number current at that
     * moment; the same type value fills two keys.
     */
    private void paramsInfo(){
        params = new ArrayMap<>();
        params.put("merchants_id",state);
        params.put("goods_now_price",type);
        params.put("give_integral_value",type);
        params.put("page","" + currentPage);
    }

    @Override
    public void initData() {
        paramsInfo();
        getPresenter().onGoodsList(params);
    }


    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 and goes through onGoodsList, which replaces the list
        // rather than appending to it.
        currentPage = 1;
        paramsInfo();
        getPresenter().onGoodsList(params);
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
        // Undoes the increment of a failed load-more. For example, if the request for page 3
        // fails, the counter returns to 2 and the next scroll asks for 3 again; page 1 is never
        // lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (goodsBeen!=null){
            mAdapter.setNewData(goodsBeen);
            // An empty first page shows the empty layout; inflating against the RecyclerView's
            // parent with attach false gives that layout the right layout params.
            if (goodsBeen.size() == 0){
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Fewer than 10 items counts as the last page. For example, 7 results stop further
            // load-more calls, while a full 10 keeps paging open.
            if (goodsBeen.size() < 10){
                mAdapter.loadMoreEnd();
            }
        }


    }

    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Appends after the existing items and clears the loading footer before possibly marking
        // the end.
        mAdapter.addData(goodsBeen);
        mAdapter.loadMoreComplete();
        if (goodsBeen.size() < 10){
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view the base class created; they stay null until
        // this runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is gone, since the fragment itself may
        // outlive its view.
        unbinder.unbind();
    }
}
