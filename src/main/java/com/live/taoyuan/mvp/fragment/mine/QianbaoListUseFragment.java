/*
 * Shows the wallet's usage records as a paged list. initData asks the presenter for page 1,
 * pull-to-refresh sets the page back to 1 and asks again, and reaching the end of the list raises
 * the page and asks for the next one. Before each request, paramsInfo rebuilds the shared map from
 * the stored member and currentPage. First-page answers replace the adapter's rows in
 * onUseRebateList, and later pages are appended in onUseMoreRebateList. A page with fewer than 10
 * rows stops further loading. The rebate-list callbacks of the shared view interface do nothing on
 * this tab.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.RebateBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.QianbaoListUseAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.QianbaoListPresenter;
import com.live.taoyuan.mvp.view.mine.IQianbaoListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包：使用记录（钱包的第二个标签页）
 */
public class QianbaoListUseFragment extends BaseFragment<IQianbaoListView, QianbaoListPresenter>
        implements IQianbaoListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and released in onDestroyView, so the bound views can be used only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private QianbaoListUseAdapter mAdapter;
    /**
     * Request parameters, replaced by a new map in paramsInfo before each presenter call.
     */
    private Map<String, String> map;
    private UserBean userBean;
    /**
     * 1-based number of the page last requested; load-more raises it before building the request,
     * and refresh puts it back to 1.
     */
    private int currentPage = 1;
    private String state;

    public static QianbaoListUseFragment newInstance(String state) {
        Bundle args = new Bundle();
        QianbaoListUseFragment fragment = new QianbaoListUseFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_qianbao_list;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        // Starts empty; rows arrive through setNewData or addData in the list callbacks below.
        mAdapter = new QianbaoListUseAdapter(new ArrayList<OrderBean>());
        mRecyclerView.setAdapter(mAdapter);
        // The adapter calls this when the end of the list scrolls into view. For example, after
        // page 1 returned 10 rows, currentPage becomes 2 and page 2 is requested.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().getMoreUseRebateList(map);
            }
        }, mRecyclerView);
    }

    @Override
    public void initData() {
        paramsInfo();
        getPresenter().getUseRebateList(map);
    }

    /**
     * Needs userBean from initUI. The page number is sent as decimal text, e.g. "3".
     */
    private void paramsInfo() {
        map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("page", String.valueOf(currentPage));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public QianbaoListPresenter createPresenter() {
        return new QianbaoListPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Stops both the refresh spinner and the load-more footer, since the failed request may be
        // of either kind; loadMoreFail lets the user retry from the footer.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onRefresh() {
        // Reset first, so that a later load-more asks for page 2 again rather than continuing from
        // the old page.
        currentPage = 1;
        paramsInfo();
        getPresenter().getUseRebateList(map);
    }

    @Override
    public void onRebateList(List<RebateBean> list) {

    }

    @Override
    public void onMoreRebateList(List<RebateBean> list) {

    }

    @Override
    public void onUseRebateList(List<OrderBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mAdapter.setNewData(data);
            // An empty first page shows the empty layout instead of rows. It is inflated against
            // the list's parent so its layout params fit, but it is not attached there.
            if (data.size() == 0) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(view);
            }
            // A short page means there is no next page. For example, 7 rows ends paging at page 1,
            // while exactly 10 rows leaves load-more armed.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onUseMoreRebateList(List<OrderBean> data) {
        if (data != null) {
            mAdapter.addData(data);
            // loadMoreComplete re-arms the footer for another page; the loadMoreEnd call just
            // after it overrides this when the page was short.
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }
}
