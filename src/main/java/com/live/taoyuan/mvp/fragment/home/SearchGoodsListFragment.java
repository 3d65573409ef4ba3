/*
 * Shows goods whose name matches a search title passed in the arguments, in a swipe-refreshable
 * list that pages in steps of 10. initData loads page 1, onRefresh reloads it and load-more asks
 * for the next page. All of them share the params map, and paramsInfo overwrites only the title
 * and page in it. A filter bar of four columns (praise, sales, price, cash back) replaces the map
 * with one holding that column's sort key and reloads page 1, so the chosen order carries into
 * later refreshes and load-mores. Tapping an item opens the goods detail page.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.adapter.SearchGoodListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.SearchGoodsListPresenter;
import com.live.taoyuan.mvp.view.home.ISearchGoodsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchGoodsListFragment extends BaseFragment<ISearchGoodsListView, SearchGoodsListPresenter> implements ISearchGoodsListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private SearchGoodListAdapter mAdapter;
    /**
     * Shared request map: created lazily by paramsInfo or replaced by the filter listener, and
     * holding at most one sort key at a time.
     */
    Map<String, String> params;
    private int currentPage = 1;
    private String limitType = "";
    private String search_title = "";
    private TextView tv_sales;
    private FrameLayout layout_sales;
    private FrameLayout layout_praise;
    private TextView tv_price;
    private FrameLayout layout_price;
    private TextView tv_fanxian;
    private FrameLayout layout_fanxian;
    private TextView tv_praise;
    /**
     * The four column labels that cancelSelected deselects together before one of them is marked
     * selected.
     */
    private List<TextView> textViews = new ArrayList<>();

    public static SearchGoodsListFragment newInstance(String search_title) {
        Bundle args = new Bundle();
        SearchGoodsListFragment fragment = new SearchGoodsListFragment();
        args.putString("search_title", search_title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_search_goods_list;
    }

    @Override
    public void initUI() {
        search_title = getArguments().getString("search_title");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new SearchGoodListAdapter(new ArrayList<GoodsBean>());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().onMoreGoodsList(params);
            }
        }, mRecyclerView);

        // The adapter's data holds GoodsBean items, so the cast matches the list built in
        // onGoodsList; the item's goods id is passed on with the flag "0".
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                startGoodDetail(goodsBean.getGoods_id(), "0");
            }
        });

        // 筛选
        tv_praise = findView(R.id.tv_praise);
        tv_sales = findView(R.id.tv_sales);
        tv_price = findView(R.id.tv_price);
        tv_fanxian = findView(R.id.tv_fanxian);

        layout_sales = findView(R.id.layout_sales);
        layout_sales.setOnClickListener(filterClickListener);
        layout_praise = findView(R.id.layout_praise);
        layout_praise.setOnClickListener(filterClickListener);
        layout_price = findView(R.id.layout_price);
        layout_price.setOnClickListener(filterClickListener);
        layout_fanxian = findView(R.id.layout_fanxian);
        layout_fanxian.setOnClickListener(filterClickListener);

        textViews.add(tv_praise);
        textViews.add(tv_sales);
        textViews.add(tv_price);
        textViews.add(tv_fanxian);

        // The label starts unselected, so this selects the praise column. That matches the first
        // request, which carries no sort key.
        tv_praise.setSelected(!tv_praise.isSelected());
    }

    @Override
    public void initData() {
        paramsInfo();
        getPresenter().onGoodsList(params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the title and page on the map, which keeps the sort key the filter listener last set
     * for a refresh or load-more.
     */
    private void paramsInfo() {

        // Creating the map only when it is absent lets the first call build it while later calls
        // keep whatever sort key the filter listener put in.
        if (params == null) params = new ArrayMap<>();
        params.put("goods_name", search_title);
        params.put("page", "" + currentPage);

    }


    @Override
    public SearchGoodsListPresenter createPresenter() {
        return new SearchGoodsListPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Steps the page back after a failed page above 1, so the next load-more asks for the same
     * page again. A failed first page stays at 1.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * Replaces the list. An empty result also installs the empty view, and any page under 10
     * items, for example 6, closes load-more.
     */
    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (goodsBeen != null) {
            mAdapter.setNewData(goodsBeen);
            if (goodsBeen.size() == 0) {
                View empty = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(empty);
            }
            if (goodsBeen.size() < 10) {
                mAdapter.loadMoreEnd();
            }

        }
    }

    /**
     * Appends the page and re-arms the footer, then ends load-more when fewer than 10 items came
     * back.
     */
    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.addData(goodsBeen);
        mAdapter.loadMoreComplete();
        if (goodsBeen.size() < 10) {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * Reloads from page 1 with the current sort key still in params.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        paramsInfo();
        getPresenter().onGoodsList(params);
    }


    /**
     * This one status is shared by the sales, price and cash back columns, so the direction a tap
     * picks depends on the last tap of any of them. After price is set to desc (status 1), the
     * next tap on sales takes case 1 and sorts ascending.
     */
    private int priceStatus = 0;//0：默认 1：降序

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new map plus page 1 means only the tapped column's key is sent, and the praise
            // column sends none.
            params = new ArrayMap<>();
            currentPage = 1;
            switch (v.getId()) {
                case R.id.layout_sales:
                    // Trace from status 0: cancelSelected sets status to 0 because this is not the
                    // price column, the increment makes it 1, and the request asks for desc with
                    // the down arrow. The next tap takes case 1, asks for asc with the up arrow
                    // and returns the status to 0.
                    switch (priceStatus) {
                        case 0:
                            cancelSelected(v);
                            tv_sales.setSelected(true);
                            priceStatus++;//1
                            tv_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_hong, 0);
                            limitType = "desc";
                            params.put("total_sales", "desc");//降序
                            break;
                        case 1:
                            cancelSelected(v);
                            tv_sales.setSelected(true);
                            priceStatus = 0;
                            tv_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shang_hong, 0);
                            limitType = "asc";
                            params.put("total_sales", "asc");//升序
                            break;
                    }
                    break;
                case R.id.layout_praise:
                    // When praise is already selected nothing changes here, but the code after the
                    // switch still reloads page 1 with no sort key.
                    if (tv_praise.isSelected()) {//当前已经为高赞模式
                    } else {//切换到高赞模式
                        cancelSelected(v);
                        tv_praise.setSelected(tv_praise.isSelected() ? false : true);
                        limitType = "";
                    }
                    break;


                case R.id.layout_price://金额筛选
                    // For the price column cancelSelected leaves the status alone, so taps
                    // alternate desc and asc. The first tap continues from whatever status the
                    // last column left.
                    switch (priceStatus) {
                        case 0:
                            cancelSelected(v);
                            tv_price.setSelected(true);
                            priceStatus++;//1
                            tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_hong, 0);
                            limitType = "desc";
                            params.put("goods_now_price", "desc");//降序
                            break;
                        case 1:
                            cancelSelected(v);
                            tv_price.setSelected(true);
                            priceStatus = 0;
                            tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shang_hong, 0);
                            limitType = "asc";
                            params.put("goods_now_price", "asc");//升序
                            break;
                    }

                    break;
                case R.id.layout_fanxian: //返现
                    switch (priceStatus) {
                        case 0:
                            cancelSelected(v);
                            tv_fanxian.setSelected(true);
                            priceStatus++;//1
                            tv_fanxian.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_hong, 0);
                            limitType = "desc";
                            params.put("give_integral_value", "desc");//降序
                            break;
                        case 1:
                            cancelSelected(v);
                            tv_fanxian.setSelected(true);
                            priceStatus = 0;
                            tv_fanxian.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shang_hong, 0);
                            limitType = "asc";
                            params.put("give_integral_value", "asc");//升序
                            break;
                    }
                    break;
            }
            // Added after the switch so every filter request carries the page and title whichever
            // column was tapped.
            params.put("page", "" + currentPage);
            params.put("goods_name", search_title);
            getPresenter().onGoodsList(params);

        }

        // Clears the selection on all four labels and greys the arrows of the three sortable
        // columns; praise has no arrow. It resets priceStatus unless v is the price column, and
        // the calling case has already read the status before this runs.
        private void cancelSelected(@Nullable View v) {
            for (TextView tv : textViews) {
                tv.setSelected(false);
            }
            tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_hui, 0);
            tv_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_hui, 0);
            tv_fanxian.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xia_hui, 0);
            if (v != layout_price) {
                priceStatus = 0;
            }

        }
    };

}
