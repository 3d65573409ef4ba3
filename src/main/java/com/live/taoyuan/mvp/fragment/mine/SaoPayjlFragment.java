/*
 * Shows the member's scan-to-pay payment records under the title "付款记录", page by page. initData
 * (behind a loading dialog) and pull-to-refresh fetch page 1, and reaching the end of the list
 * raises currentPage and fetches the next page. Before each request, paramsInfo rebuilds the
 * shared map from the stored member and the current page. onSaoPayList replaces the rows,
 * onMoreSaopayList appends them, and a page with fewer than 10 rows stops further loading. A
 * failure resets all three loading indicators.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.SaoPayjlAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.SaoPayjlPresenter;
import com.live.taoyuan.mvp.view.mine.ISaoPayjlView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款记录：paged scan-to-pay records, pull to refresh and scroll to the end for more.
 */
public class SaoPayjlFragment extends BaseFragment<ISaoPayjlView, SaoPayjlPresenter>
        implements ISaoPayjlView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private SaoPayjlAdapter mAdapter;
    /**
     * Request parameters, replaced by paramsInfo before each presenter call.
     */
    private Map<String, String> map;
    private UserBean userBean;
    /**
     * 1-based number of the page last requested; refresh puts it back to 1.
     */
    private int currentPage = 1;
    private String state;

    public static SaoPayjlFragment newInstance(String state) {
        Bundle args = new Bundle();
        SaoPayjlFragment fragment = new SaoPayjlFragment();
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
        titleTxt.setText("付款记录");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        // Starts empty; rows arrive through the two list callbacks.
        mAdapter = new SaoPayjlAdapter(new ArrayList<OrderBean>());
        mRecyclerView.setAdapter(mAdapter);
        // Called when the end of the list scrolls into view. For example, after page 1 returned 10
        // rows, currentPage becomes 2 and page 2 is requested.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().getMoreSaoPayJL(map);
            }
        }, mRecyclerView);
    }

    @Override
    public void initData() {
        // With no stored member nothing is fetched, and the list stays empty.
        if (userBean != null) {
            paramsInfo();
            getPresenter().getSaoPayJL(map);
            // Closed again in onSaoPayList or onError.
            LoadingUtil.showNoLoading(context, "加载中...");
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
    public SaoPayjlPresenter createPresenter() {
        return new SaoPayjlPresenter(getApp());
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
        // Resets the dialog, the spinner and the footer together, since the failed request may
        // have been the first load, a refresh or a load-more; loadMoreFail lets the user retry
        // from the footer.
        LoadingUtil.hideLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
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
        getPresenter().getSaoPayJL(map);
    }

    @Override
    public void onSaoPayList(List<OrderBean> data) {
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
            // A short page means no next page. For example, 3 rows ends paging, while exactly 10
            // rows keeps load-more armed.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreSaopayList(List<OrderBean> data) {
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
}
