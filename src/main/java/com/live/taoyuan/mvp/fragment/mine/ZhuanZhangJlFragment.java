/*
 * Shows the stored user's transfer records as a paged list with pull-to-refresh and load-more.
 * initUI reads the "state" argument and the stored user and sets up the list, then initData asks
 * for page 1 and shows a loading dialog. Every request goes through paramsInfo, which rebuilds the
 * shared map from userBean and currentPage, so currentPage has to be set before it is called.
 * onZhuanzhangJl replaces the list, onMoreZhuanzhangJl appends to it, and onError stops the
 * spinners and steps the page back.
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
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MoneyBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.ZhuanzhangJLAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ZhuanzhangJlPresenter;
import com.live.taoyuan.mvp.view.mine.IZhuanzhangJLView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuanZhangJlFragment extends BaseFragment<IZhuanzhangJLView, ZhuanzhangJlPresenter>
        implements IZhuanzhangJLView, SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ZhuanzhangJLAdapter mAdapter;
    /**
     * Request parameters; paramsInfo replaces this with a new map for every request rather than
     * editing the old one.
     */
    private Map<String, String> map;
    private UserBean userBean;
    /**
     * One-based page number sent as "page"; onRefresh sets it back to 1, load-more raises it and
     * onError lowers it.
     */
    private int currentPage = 1;
    private String state;


    public static ZhuanZhangJlFragment newInstance(String state) {
        Bundle args = new Bundle();

        ZhuanZhangJlFragment fragment = new ZhuanZhangJlFragment();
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
        // Read once here; paramsInfo takes member_id and member_token from this object for every
        // page.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("转账记录");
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
        // The adapter starts empty and is filled by setNewData when the first page arrives.
        mAdapter = new ZhuanzhangJLAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        // The page number goes up before the request is sent; a failed request rolls it back in
        // onError, so the next load-more asks for that page again.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                // The answer to this call is handled by onMoreZhuanzhangJl, which appends instead
                // of replacing.
                getPresenter().getMoreZhuanzhangJL(map);
            }
        }, mRecyclerView);
    }


    @Override
    public void initData() {
        paramsInfo();
        getPresenter().getZhuanzhangJL(map);
        // The dialog is only shown for this first load; onZhuanzhangJl or onError hides it, while
        // refresh relies on the swipe spinner instead.
        LoadingUtil.showNoLoading(context, "加载中...");
    }


    /**
     * Builds the three request fields from the current user and page, for example currentPage 3
     * gives "page" = "3".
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
        // Binding runs after the base class has inflated the layout, and the returned unbinder is
        // kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public ZhuanzhangJlPresenter createPresenter() {
        return new ZhuanzhangJlPresenter(getApp());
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
        // Both first-page and load-more failures land here, so every indicator is cleared and the
        // adapter's load-more footer is set to failed either way.
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingUtil.hideLoading();
        mAdapter.loadMoreFail();
        // Page 1 is never lowered: a failed page 2 goes back to 1, while a failed first load stays
        // at 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1 and uses the first-page request so its result replaces
        // the list instead of being appended.
        currentPage = 1;
        paramsInfo();
        getPresenter().getZhuanzhangJL(map);
    }

    @Override
    public void onZhuanzhangJl(List<MoneyBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingUtil.hideLoading();
        // A null list only stops the indicators and leaves the current rows as they are.
        if (data != null) {
            mAdapter.setNewData(data);
            // An empty first page shows the empty layout in place of rows.
            if (data.size() == 0) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(view);
            }
            // Fewer than 10 rows is taken as the last page: 7 rows ends load-more, while exactly
            // 10 asks for one more page, and if that is empty onMoreZhuanzhangJl ends it.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreZhuanzhangJl(List<MoneyBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingUtil.hideLoading();
        if (data != null) {
            mAdapter.addData(data);
            // The current load finishes first, then the same size check as the first page decides
            // whether more can follow.
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }
}
