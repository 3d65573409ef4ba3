/*
 * Shows one merchant's goods in a two-column grid with pull-to-refresh and paged load-more,
 * ordered by the sort value given at creation. paramsInfo rebuilds the request from the merchant
 * id, the sort value and currentPage. initData and onRefresh fetch page 1 through onGoodsList,
 * while the load-more listener advances currentPage and fetches through onMoreGoodsList. The
 * presenter answers on those two callbacks or on onError; all three stop the refresh spinner, and
 * onError also rolls back the page counter.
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
public class ShopGoods2Fragment extends BaseFragment<IShopGoodsView, ShopGoodsPresenter> implements IShopGoodsView, SwipeRefreshLayout.OnRefreshListener {


    //商家id
    String state = "";
    private String type;
    private String pay_type;


    /**
     * Here type is the price sort order sent as goods_now_price.
     */
    public static ShopGoods2Fragment newInstance(String state, String type, String pay_type) {
        Bundle args = new Bundle();
        ShopGoods2Fragment fragment = new ShopGoods2Fragment();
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


    Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ShopGoodAdapter mAdapter;
    /**
     * Pages start at 1; the counter goes up before each load-more request and comes down again
     * only in onError.
     */
    private int currentPage = 1;
    Map<String, String> params;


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

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new ShopGoodAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // The listener is attached together with mRecyclerView, so the adapter fires it when the
        // list is scrolled near its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Incrementing before building params makes the request ask for the next page:
                // after page 1, the first load-more sends page 2.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreGoodsList(params);
            }
        }, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                // pay_type from the arguments is passed unchanged to the goods detail screen.
                startGoodDetail(goodsBean.getGoods_id(), pay_type);
            }
        });
    }

    private void paramsInfo() {
        // Rebuilt on every call so that page reflects currentPage at request time; the number is
        // sent as a decimal string, so 3 becomes "3".
        params = new ArrayMap<>();
        params.put("merchants_id", state);
        params.put("goods_now_price", type);
        params.put("page", currentPage + "");

    }

    @Override
    public void initData() {
        paramsInfo();
        getPresenter().onGoodsList(params);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 before paramsInfo makes a pull-to-refresh reload the first page, even
        // after several load-more steps.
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
        // Marks the pending load-more as failed, so the adapter shows its retry state.
        mAdapter.loadMoreFail();
        // Undoes the increment for the failed page, so the next load-more asks for it again: if
        // page 3 fails, currentPage returns to 2 and the retry sends 3 again. The counter is never
        // lowered below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {

        mSwipeRefreshLayout.setRefreshing(false);
        if (goodsBeen != null) {
            // Replaces the whole list, which is what both the first load and a refresh need.
            mAdapter.setNewData(goodsBeen);
            //数据为空
            if (goodsBeen.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // A page shorter than 10 items is taken as the last one, so 7 items, or 0, ends
            // load-more at once.
            if (goodsBeen.size() < 10) {
                //不足一页，没有更多数据
                mAdapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Appends after the existing items; loadMoreComplete then re-arms the listener for the
        // next page.
        mAdapter.addData(goodsBeen);
        mAdapter.loadMoreComplete();
        // Same 10-item rule as the first page: a 10-item page keeps load-more on, while 9 items
        // end it.
        if (goodsBeen.size() < 10) {
            //数据全部加载完毕
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields once the view is gone.
        unbinder.unbind();
    }


}
