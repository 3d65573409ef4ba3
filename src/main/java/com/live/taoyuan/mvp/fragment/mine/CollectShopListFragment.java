/*
 * Shows the signed-in user's collected merchants in a swipe-to-refresh list, opens a merchant's
 * detail screen, and lets the user select and delete entries. List requests carry the member
 * credentials and the coordinates stored in HomeFragment. They go through MyCollectionPresenter,
 * which answers through CollectionList, cancelCollection, onCompleted or onError. Edit mode
 * arrives as FirstEvent messages ending in "two_pager". onEventMainThread stores each message and
 * replays setUserVisibleHint, which toggles the delete bar and each row's isshow flag. EventBus
 * registration spans onCreate to onDestroy.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CollectionBean;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.CollectionShopAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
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
 * Desc: 收藏商家的fragment
 */
public class CollectShopListFragment extends BaseFragment<ICollectionView, MyCollectionPresenter> implements ICollectionView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound in onCreateView through unbinder1 and released in onDestroyView, so these views are
     * only valid between those calls.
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
    Unbinder unbinder1;
    private CollectionShopAdapter mAdapter;
    private UserBean userBean;
    private String state = "";
    private int currentPage = 1;
    int check_count;
    /**
     * Request map, replaced before each request: paramsInfo builds it for the list and the delete
     * branch builds it for cancelling.
     */
    Map<String, String> params;
    /**
     * Last FirstEvent message received, kept so edit or finish mode can be applied when this page
     * becomes visible; while it is empty, no mode change happens.
     */
    private String str_event = "";
    /**
     * Starts true, so an event that arrives before any visibility hint is applied immediately.
     */
    private boolean isVisibleToUser = true; // fragment是否已经显示给用户了
    Unbinder unbinder;

    /**
     * Stores state in the arguments bundle so it survives recreation; onCreate reads it back.
     */
    public static CollectShopListFragment newInstance(String state) {
        Bundle args = new Bundle();
        CollectShopListFragment fragment = new CollectShopListFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_collect_shop_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because getArguments() would otherwise be null.
        state = getArguments().getString("state");
        EventBus.getDefault().register(this);
    }

    @Override
    public void initUI() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts empty and is filled by CollectionList; it receives this fragment.
        mAdapter = new CollectionShopAdapter(new ArrayList<>(), CollectShopListFragment.this);
        mRecyclerView.setAdapter(mAdapter);

        // Handles only clicks on tv_detail and routes by button_merchants_type. "jiudian" opens
        // hotel detail, "youwan" opens play detail and "wangtao" opens shop detail. "meishi",
        // "life", "qiche", "education" and "nongjia" all open startNewFoodDetail, with the type
        // passed through. Any other type does nothing. The type must be non-null, since equals is
        // called on it.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionBean collectionBean = (CollectionBean) adapter.getData().get(position);
                MerchantsBean dataBean = collectionBean.getMerchantsBean();
                switch (view.getId()) {
                    case R.id.tv_detail:
                        if (dataBean.getButton_merchants_type().equals("jiudian")) {
                            startHotelDetail(dataBean.getMerchants_id(), "jiudian", "0");
                        } else if (dataBean.getButton_merchants_type().equals("meishi")) {
                            startNewFoodDetail(dataBean.getMerchants_id(), "meishi", "0");
                        } else if (dataBean.getButton_merchants_type().equals("life")) {
                            startNewFoodDetail(dataBean.getMerchants_id(), "life", "0");
                        } else if (dataBean.getButton_merchants_type().equals("qiche")) {
                            startNewFoodDetail(dataBean.getMerchants_id(), "qiche", "0");
                        } else if (dataBean.getButton_merchants_type().equals("youwan")) {
                            startPlayDetail(dataBean.getMerchants_id(), "youwan", "0");
                        } else if (dataBean.getButton_merchants_type().equals("wangtao")) {
                            startShopDetail(dataBean.getMerchants_id(), "wangtao", "0");
                        } else if (dataBean.getButton_merchants_type().equals("education")) {
                            startNewFoodDetail(dataBean.getMerchants_id(), "education", "0");
                        } else if (dataBean.getButton_merchants_type().equals("nongjia")) {
                            startNewFoodDetail(dataBean.getMerchants_id(), "nongjia", "0");
                        }
                        break;
                }
            }
        });

        // A tap on the whole row uses the same type routing as the detail button, so both open the
        // same screen for a merchant.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionBean collectionBean = (CollectionBean) adapter.getData().get(position);
                MerchantsBean dataBean = collectionBean.getMerchantsBean();
                if (dataBean.getButton_merchants_type().equals("jiudian")) {
                    startHotelDetail(dataBean.getMerchants_id(), "jiudian", "0");
                } else if (dataBean.getButton_merchants_type().equals("meishi")) {
                    startNewFoodDetail(dataBean.getMerchants_id(), "meishi", "0");
                } else if (dataBean.getButton_merchants_type().equals("life")) {
                    startNewFoodDetail(dataBean.getMerchants_id(), "life", "0");
                } else if (dataBean.getButton_merchants_type().equals("qiche")) {
                    startNewFoodDetail(dataBean.getMerchants_id(), "qiche", "0");
                } else if (dataBean.getButton_merchants_type().equals("youwan")) {
                    startPlayDetail(dataBean.getMerchants_id(), "youwan", "0");
                } else if (dataBean.getButton_merchants_type().equals("wangtao")) {
                    startShopDetail(dataBean.getMerchants_id(), "wangtao", "0");
                } else if (dataBean.getButton_merchants_type().equals("education")) {
                    startNewFoodDetail(dataBean.getMerchants_id(), "education", "0");
                } else if (dataBean.getButton_merchants_type().equals("nongjia")) {
                    startNewFoodDetail(dataBean.getMerchants_id(), "nongjia", "0");
                }

            }
        });
    }

    @Override
    public void initData() {
        // The stored user is read once here and reused by onRefresh and deletion. A null user
        // means no request is made.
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
        // Only a visible page applies the "two_pager" messages; a hidden page picks up the stored
        // str_event when it next becomes visible.
        if (isVisibleToUser) {
            if ("edit_two_pager".equals(str_event)) {
                layoutBottom.setVisibility(View.VISIBLE);
                for (CollectionBean data : mAdapter.getData()) {
                    data.setIsshow(true);
                }
                mAdapter.notifyDataSetChanged();
            } else if ("finsh_two_pager".equals(str_event)) {
                layoutBottom.setVisibility(View.GONE);
                for (CollectionBean data : mAdapter.getData()) {
                    data.setIsshow(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN. Each message overwrites str_event, so a
     * "one_pager" message meant for the goods page clears any pending mode here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        Log.d("dfc", "goods1收到事件：" + event.getMsg());
        str_event = event.getMsg();
        if (event.getMsg().equals("finsh_two_pager") || event.getMsg().equals("edit_two_pager")) {
            setUserVisibleHint(isVisibleToUser);
        }
    }


    /**
     * Builds a fresh map for merchant collections. The coordinates are read from the HomeFragment
     * statics lag and lat on every call, so each refresh sends the current values.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("member_id", userBean.getMember_id());
        params.put("member_token", userBean.getMember_token());
        params.put("collection_type", "merchants");
        params.put("lng", HomeFragment.lag);
        params.put("lat", HomeFragment.lat);
    }

    @Override
    public void onRefresh() {
        // Sends no page parameter, so a refresh reloads and replaces the whole list.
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
        // Stops the spinner first, so it clears even when data is null.
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            // The mode is taken from the static COLLECT_SHOP_STATE so new rows match the parent
            // screen. Any value other than "edit" or "finish" leaves the flags unchanged.
            if (MyCollectFragment.COLLECT_SHOP_STATE.equals("edit")) {
                for (CollectionBean bean : data) {
                    bean.setIsshow(true);
                }
            } else if (MyCollectFragment.COLLECT_SHOP_STATE.equals("finish")) {
                for (CollectionBean bean : data) {
                    bean.setIsshow(false);
                }
            }

            mAdapter.setNewData(data);
            if (data.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Fewer than 10 rows ends load-more: for example, 4 rows calls loadMoreEnd and 10 rows
            // does not.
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
        // Reloads the full list after a confirmed deletion instead of removing rows locally.
        ToastUtils.showToast(context.getApplicationContext(), "删除成功");
        onRefresh();
    }


    /**
     * Ticks select-all only when every row is selected. For example, 2 of 2 selected ticks it and
     * 1 of 2 unticks it; an empty list counts as all selected.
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

    /**
     * Leaves the spinner alone; CollectionList and onError are what stop it in this fragment.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the fields then hold no usable views until the
        // next bind.
        unbinder1.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery, which began with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_del, R.id.select_all})
    public void onViewClicked(View view) {
        // Joins the selected rows' collection ids with commas and trims the last comma: ids 7, 9
        // and 11 become "7,9,11,", then "7,9,11". If nothing is selected, a toast is shown
        // instead.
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
                    // Needs userBean to be non-null. This replaces params; the next refresh
                    // rebuilds it through paramsInfo.
                    params = new HashMap<>();
                    params.put("member_id", userBean.getMember_id());
                    params.put("member_token", userBean.getMember_token());
                    params.put("collection_ids", coll_str);
                    getPresenter().getcancelCollection(params);
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), "未选中收藏商家");
                }

                break;
            // The CheckBox has already toggled, so isChecked() is its new state. That state is
            // copied to every row, and setNewData is given the same list to redraw it.
            case R.id.select_all:
                for (CollectionBean coll : mAdapter.getData()) {
                    coll.setSelected(selectAll.isChecked());
                }
                mAdapter.setNewData(mAdapter.getData());
                break;
        }
    }
}
