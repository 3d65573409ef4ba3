/*
 * Lists the member's after-sales records page by page. initData (behind a loading dialog) and
 * pull-to-refresh both fetch with currentPage at 1, and reaching the end of the list raises
 * currentPage and fetches the next page. Before each request, paramsInfo rebuilds the shared map
 * from the stored member and the current page. OrderList replaces the rows, MoreOrderList appends
 * them, and a page with fewer than 10 rows stops further loading. Tapping a row's details view
 * opens that record. After any pause, the list is refreshed from page 1 on resume.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.adapter.SalesOrderListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.SalesOrderPresenter;
import com.live.taoyuan.mvp.view.mine.ISalesOrderListView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The after-sales (refund) records, page by page; "查看详情" opens one record.
 */
public class SalesOrderFragment extends BaseFragment<ISalesOrderListView, SalesOrderPresenter>
        implements ISalesOrderListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    private SalesOrderListAdapter mAdapter;
    private UserBean userBean;
    /**
     * Request parameters, replaced by paramsInfo before each presenter call.
     */
    private Map<String, String> map;
    /**
     * 1-based number of the page last requested.
     */
    private int currentPage = 1;
    private String state;
    // Set when the details screen covers this one, so onResume reloads.
    private boolean paused = false;

    public static SalesOrderFragment newInstance(String state) {
        Bundle args = new Bundle();
        SalesOrderFragment fragment = new SalesOrderFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_cz_list;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("售后订单");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; rows arrive through OrderList and MoreOrderList.
        mAdapter = new SalesOrderListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Called when the end of the list scrolls into view. For example, after page 1 returned 10
        // rows, currentPage becomes 2 and page 2 is requested.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().getMoreOrderList(map);
            }
        }, mRecyclerView);
        // Only the tv_state3 child opens the details. The refund id is turned into a string
        // because the details screen reads "state" as text.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RefundBean refundBean = (RefundBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_state3) {
                    Intent intent = new Intent(getActivity(), ContentActivity.class);
                    // ContentActivity chooses its screen from the key_fragment code.
                    intent.putExtra("key_fragment", 325);
                    intent.putExtra("state", "" + refundBean.getRefund_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // With no stored member nothing is fetched, and the list stays empty.
        if (userBean != null) {
            paramsInfo();
            getPresenter().getOrderList(map);
            // The dialog is closed in OrderList or onError.
            LoadingUtil.showNoLoading(context, "加载中...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Never reset, so after the first pause every resume refreshes, not only the resume after
        // the details screen.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            // Goes through onRefresh, so the missing-member check and the reset to page 1 apply
            // here too.
            onRefresh();
        }
    }

    /**
     * Needs userBean. The page number is sent as decimal text, e.g. "2".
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
    public SalesOrderPresenter createPresenter() {
        return new SalesOrderPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // With no stored member, only the spinner is stopped and nothing is requested.
        if (userBean == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Reset so that a later load-more asks for page 2 again.
        currentPage = 1;
        paramsInfo();
        getPresenter().getOrderList(map);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Stops both the spinner and the dialog, because the failed request may have started
        // either one; the error itself goes to BaseFragment's showTokenFailed.
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingUtil.hideLoading();
        showTokenFailed(e);
    }

    @Override
    public void OrderList(List<RefundBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingUtil.hideLoading();
        if (data != null) {
            mAdapter.setNewData(data);
            // An empty first page shows the empty layout. It is inflated against the list's parent
            // so its layout params fit, but it is not attached there.
            if (data.size() == 0) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(view);
            }
            // A short page means no next page. For example, 4 rows ends paging, while exactly 10
            // rows keeps load-more armed.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void MoreOrderList(List<RefundBean> data) {
        if (data != null) {
            mAdapter.addData(data);
            // loadMoreComplete re-arms the footer, and loadMoreEnd just after it overrides this
            // when the page was short.
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void CancelOrder(String message) {

    }
}
