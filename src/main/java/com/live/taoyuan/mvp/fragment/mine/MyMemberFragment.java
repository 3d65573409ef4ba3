/*
 * Shows a paged list of the member's members, each as a UserBean, with a running income total
 * above it. initData sends two requests built from one page-1 map: getUser for the total, which
 * arrives in onGetUser, and getMemberList for the first page, which arrives in OnMemberList.
 * Scrolling to the end raises currentPage and asks for the next page, which OnMoreMemberList
 * appends. Pull-to-refresh reloads only the list from page 1.
 */
package com.live.taoyuan.mvp.fragment.mine;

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
import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.MymemberAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MyMemberPresenter;
import com.live.taoyuan.mvp.view.mine.IMymemberView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A merchant's members, page by page, with what each brought in; the top line shows the
 * member's own total.
 */
public class MyMemberFragment extends BaseFragment<IMymemberView, MyMemberPresenter>
        implements IMymemberView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shows the member's accumulated income, filled in by onGetUser.
     */
    @BindView(R.id.tv_money)
    TextView tvMoney;
    Unbinder unbinder;

    private MymemberAdapter mAdapter;
    private UserBean userBean;
    private Map<String, String> map;
    private int currentPage = 1;
    private String state;

    public static MyMemberFragment newInstance(String state) {
        Bundle args = new Bundle();
        MyMemberFragment fragment = new MyMemberFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_my_member;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("我的会员");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MymemberAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // The page number is raised before paramsInfo so the new map asks for the next page, for
        // example page 2 after the first load.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().getMoreMemberList(map);
            }
        }, mRecyclerView);
    }

    @Override
    public void initData() {
        // Both requests use the same map, which holds page 1. The page number only matters for the
        // member list.
        if (userBean != null) {
            paramsInfo();
            getPresenter().getUser(map);
            getPresenter().getMemberList(map);
            LoadingUtil.showNoLoading(context, "加载中...");
        }
    }

    /**
     * Creates a new map with the member id, token and current page; requests already made keep
     * their own map.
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
    public MyMemberPresenter createPresenter() {
        return new MyMemberPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // With no stored user, only the spinner is stopped.
        if (userBean == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The total shown in tvMoney is not requested again here and stays as initData left it.
        currentPage = 1;
        paramsInfo();
        getPresenter().getMemberList(map);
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
        LoadingUtil.hideLoading();
        showTokenFailed(e);
    }

    /**
     * Replaces the rows. A page of fewer than 10 members ends load-more; for example, 3 members
     * mean no request for page 2. An empty reply also shows the empty view.
     */
    @Override
    public void OnMemberList(List<UserBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingUtil.hideLoading();
        if (data != null) {
            mAdapter.setNewData(data);
            if (data.size() == 0) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(view);
            }
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void OnMoreMemberList(List<UserBean> data) {
        // Appends the page and re-arms loading, unless fewer than 10 members came back.
        if (data != null) {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onGetUser(UserBean data) {
        // A null reply leaves the total text unchanged. Otherwise the server's obtain_member_money
        // is shown after the currency sign.
        if (data != null) {
            tvMoney.setText("累计收益：¥" + data.getObtain_member_money());
        }
    }
}
