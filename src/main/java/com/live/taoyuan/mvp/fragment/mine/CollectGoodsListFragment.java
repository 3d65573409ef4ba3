/*
 * Shows the signed-in user's collected goods in a swipe-to-refresh list and lets the user select
 * and delete entries. Requests start from the stored user and paramsInfo, go to
 * MyCollectionPresenter, and come back through CollectionList, cancelCollection, onCompleted or
 * onError. Edit mode arrives as FirstEvent messages on the EventBus. onEventMainThread stores the
 * message and replays setUserVisibleHint, which shows or hides the bottom delete bar and sets each
 * row's isshow flag. The subscription is registered in onCreate and removed in onDestroy.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CollectionBean;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.CollectionGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MyCollectionPresenter;
import com.live.taoyuan.mvp.view.mine.ICollectionView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 收藏商品的fragment
 */
public class CollectGoodsListFragment extends BaseFragment<ICollectionView, MyCollectionPresenter> implements ICollectionView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound by ButterKnife in onCreateView and released by unbind in onDestroyView, so these views
     * are only usable between those two calls.
     */
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.select_all)
    CheckBox selectAll;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    private CollectionGoodAdapter mAdapter;
    private UserBean userBean;
    private String state = "";
    /**
     * Last FirstEvent message received, kept so setUserVisibleHint can apply edit or finish mode
     * when the page becomes visible; while it is empty, no mode change happens.
     */
    private String str_event = "";
    int check_count;
    /**
     * Request map, replaced before each request: paramsInfo builds it for the list and the delete
     * branch builds it for cancelling.
     */
    Map<String, String> params;
    private int currentPage = 1;
    /**
     * Starts true, so an event that arrives before the pager sends any hint is applied at once.
     */
    private boolean isVisibleToUser = true; // fragment是否已经显示给用户了


    /**
     * Puts state in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static CollectGoodsListFragment newInstance(String state) {
        Bundle args = new Bundle();
        CollectGoodsListFragment fragment = new CollectGoodsListFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_collect_goods_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because getArguments() would otherwise return
        // null here.
        state = getArguments().getString("state");
        EventBus.getDefault().register(this);
    }

    @Override
    public void initUI() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts with an empty list, which CollectionList later replaces; the adapter is given
        // this fragment.
        mAdapter = new CollectionGoodAdapter(new ArrayList<>(), CollectGoodsListFragment.this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row opens the goods detail for that row's goods id, with "0" as a fixed second
        // argument.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionBean goodsBean = (CollectionBean) adapter.getData().get(position);
                startGoodDetail(goodsBean.getGoods_id(), "0");
            }
        });
    }

    @Override
    public void initData() {
        // A null user means nobody is signed in, so no request is made and the list stays empty.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        if (userBean != null) {
            paramsInfo();
            getPresenter().getCollectionList(params);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Log.i("dfc", "" + isVisibleToUser);
        // Only a visible page acts, so a hidden page applies the stored str_event the next time it
        // becomes visible; other messages change nothing.
        if (isVisibleToUser) {
            if ("edit_one_pager".equals(str_event)) {
                layoutBottom.setVisibility(View.VISIBLE);
                for (CollectionBean data : mAdapter.getData()) {
                    data.setIsshow(true);
                }
                mAdapter.notifyDataSetChanged();
            } else if ("finsh_one_pager".equals(str_event)) {
                layoutBottom.setVisibility(View.GONE);
                for (CollectionBean data : mAdapter.getData()) {
                    data.setIsshow(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // ThreadMode.MAIN delivers on the UI thread, so the view updates in setUserVisibleHint are
        // allowed. Every message overwrites str_event, so a later unrelated message such as a
        // two_pager one clears this page's pending mode.
        Log.d("dfc", "goods1收到事件：" + event.getMsg());
        str_event = event.getMsg();
        if (event.getMsg().equals("finsh_one_pager") || event.getMsg().equals("edit_one_pager")) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Builds a fresh map each call with the member credentials and collection_type "goods".
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("member_id", userBean.getMember_id());
        params.put("member_token", userBean.getMember_token());
        params.put("collection_type", "goods");
    }

    @Override
    public void onRefresh() {
        // Sends no page parameter, so a pull-to-refresh reloads and replaces the whole list.
        if (userBean != null) {
            paramsInfo();
            getPresenter().getCollectionList(params);
        }
    }

    @Override
    public MyCollectionPresenter createPresenter() {
        return new MyCollectionPresenter(getApp());
    }

    @Override
    public void CollectionList(List<CollectionBean> data) {
        // Stops the spinner before the null check, so it also clears when data is null.
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            // The mode comes from the static MyCollectFragment.COLLECT_GOOD_STATE, so freshly
            // loaded rows match the parent screen. Any value other than "edit" or "finish" leaves
            // the rows' flags as they arrived.
            if (MyCollectFragment.COLLECT_GOOD_STATE.equals("edit")) {
                for (CollectionBean bean : data) {
                    bean.setIsshow(true);
                }
            } else if (MyCollectFragment.COLLECT_GOOD_STATE.equals("finish")) {
                for (CollectionBean bean : data) {
                    bean.setIsshow(false);
                }
            }

            mAdapter.setNewData(data);
            if (data.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Fewer than 10 rows ends load-more: for example, 7 rows (or 0) calls loadMoreEnd,
            // while 10 rows leaves it open.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void MoreCollectionList(List<CollectionBean> data) {
    }

    @Override
    public void cancelCollection(String data) {
        // After the server confirms a deletion, the list is reloaded in full rather than the rows
        // being removed locally.
        ToastUtils.showToast(context.getApplicationContext(), "删除成功");
        onRefresh();
    }

    /**
     * Counts the selected rows and ticks the select-all box only when all rows are selected. For
     * example, 3 of 5 selected unticks it; an empty list gives 0 == 0 and ticks it.
     */
    public void updateShow() {
        check_count = 0;
        for (CollectionBean data : mAdapter.getData()) {
            if (data.isSelected()) {
                check_count++;
            }
        }
        if (check_count == mAdapter.getData().size()) {
            selectAll.setChecked(true);
        } else {
            selectAll.setChecked(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        Log.i("dfc", "onError: " + e.getMessage());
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
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_del, R.id.select_all})
    public void onViewClicked(View view) {
        // Joins the collection ids of the selected rows with commas, then drops the trailing
        // comma: ids 12 and 15 become "12,15," and then "12,15".
        switch (view.getId()) {
            case R.id.tv_del:
                String coll_str = "";
                for (CollectionBean coll : mAdapter.getData()) {
                    if (coll.isSelected()) {
                        coll_str = coll_str + coll.getCollection_id() + ",";
                    }
                }
                if (!coll_str.equals("")) {
                    coll_str = coll_str.substring(0, coll_str.length() - 1);
                    // Needs userBean to be non-null. The new map replaces params; the next refresh
                    // rebuilds it through paramsInfo.
                    params = new HashMap<>();
                    params.put("member_id", userBean.getMember_id());
                    params.put("member_token", userBean.getMember_token());
                    params.put("collection_ids", coll_str);
                    getPresenter().getcancelCollection(params);
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), "未选中收藏商品");
                }
                break;
            // The CheckBox has already toggled when the click fires, so isChecked() gives the new
            // state. That state is copied to every row, and setNewData is given the same list to
            // force a redraw.
            case R.id.select_all:
                for (CollectionBean coll : mAdapter.getData()) {
                    coll.setSelected(selectAll.isChecked());
                }
                mAdapter.setNewData(mAdapter.getData());
                break;
        }
    }
}
