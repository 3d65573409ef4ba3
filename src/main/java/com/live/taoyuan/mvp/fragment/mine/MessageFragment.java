/*
 * Lists the member's messages in pages, with pull-to-refresh and load-more on scroll. Every
 * request goes through paramsInfo, which copies the member id, token and currentPage into a fresh
 * map. onMessageList replaces the list for the first load and for refreshes, and MoreMessageList
 * appends later pages. A tap opens the message's order; a long press asks to confirm, then deletes
 * the message and reloads from page 1.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.MessageListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MessagePresenter;
import com.live.taoyuan.mvp.view.mine.IMessageListView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's messages, page by page; tapping one opens its order, a long press offers to delete it.
 */
public class MessageFragment extends BaseFragment<IMessageListView, MessagePresenter>
        implements IMessageListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    private MessageListAdapter mAdapter;
    private UserBean userBean;
    private Map<String, String> map;
    /**
     * Page number sent as "page", starting at 1. Load-more raises it, and onRefresh sets it back
     * to 1.
     */
    private int currentPage = 1;
    private String state;

    public static MessageFragment newInstance(String state) {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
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
        titleTxt.setText("消息");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // The increment must come before paramsInfo, because paramsInfo copies currentPage into
        // the map. After page 1, the first scroll to the end asks for page 2.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().getMoreMessageList(map);
            }
        }, mRecyclerView);
        // Both handlers take the row from the adapter's current data at the touched position, so
        // they always act on the row that is on screen.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startOrderMessage(((MessageBean) adapter.getData().get(position)).getOrder_id());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                delMessage((MessageBean) adapter.getData().get(position));
            }
        });
    }

    @Override
    public void initData() {
        if (userBean != null) {
            paramsInfo();
            getPresenter().getMessageList(map);
            // The loading dialog is hidden again in onMessageList or in onError.
            LoadingUtil.showNoLoading(context, "加载中...");
        }
    }

    /**
     * The delete request is sent only after the user confirms. Its reply reaches DelMessage, which
     * reloads the list.
     */
    private void delMessage(final MessageBean messageBean) {
        confirm("确定删除该消息吗？", new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("member_id", userBean.getMember_id());
                params.put("member_token", userBean.getMember_token());
                params.put("msg_id", messageBean.getMsg_id());
                getPresenter().getDelMessage(params);
            }
        });
    }

    /**
     * Builds a new map on every call instead of changing the old one, so a map already passed to
     * the presenter keeps its own page number.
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
    public MessagePresenter createPresenter() {
        return new MessagePresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // With no stored user there is nothing to load, so only the spinner is stopped.
        if (userBean == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        currentPage = 1;
        paramsInfo();
        getPresenter().getMessageList(map);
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
     * Fewer than 10 rows means the last page. With 7 rows, loadMoreEnd stops further loading; with
     * 10 rows, scrolling may ask for page 2. A list of 0 rows also shows the empty view.
     */
    @Override
    public void onMessageList(List<MessageBean> data) {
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

    /**
     * loadMoreComplete lets the next scroll trigger another load, unless a short page has just
     * ended loading.
     */
    @Override
    public void MoreMessageList(List<MessageBean> data) {
        if (data != null) {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Reloads from page 1 so the deleted row is gone, even if it sat on a later page.
     */
    @Override
    public void DelMessage(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        onRefresh();
    }
}
