/*
 * Shows the member's addresses in pages, with pull-to-refresh and load-more on scroll. Each row's
 * buttons set the default address, open the edit form or delete the address after confirmation;
 * tv_add opens an empty form. Each server change reply calls onRefresh, which reloads from page 1.
 * Because a pause sets a flag, each return from the edit form also reloads. In "choose" mode,
 * tapping a row posts its AddressBean on the default EventBus and closes the screen.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MyAddressPresenter;
import com.live.taoyuan.mvp.view.mine.IAddressView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The member's addresses: set the default, edit, delete and add. Opened with state "choose" (from
 * an order), a tapped address is posted on EventBus and the screen closes.
 */
public class MyAddressFragment extends BaseFragment<IAddressView, MyAddressPresenter>
        implements IAddressView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    Unbinder unbinder;

    private AddressAdapter mAdapter;
    private UserBean userBean;
    private Map<String, String> map;
    private int currentPage = 1;
    /**
     * "choose" changes the title and lets a tapped row be sent back; any other value leaves rows
     * as display only.
     */
    private String state = "";
    // Set when another screen (the edit form) covers this one, so onResume reloads on return.
    private boolean paused = false;

    public static MyAddressFragment newInstance(String state) {
        Bundle args = new Bundle();
        MyAddressFragment fragment = new MyAddressFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_my_address;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("choose".equals(state) ? "选择收货地址" : "收货地址");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A vertical divider drawn with the gray shape between rows.
        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new AddressAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // currentPage must be raised before paramsInfo, which copies it into the map. After page
        // 1, the next request asks for page 2.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().getMoreAddressList(map);
            }
        }, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the order screen's "choose" mode takes a tapped address back.
                if ("choose".equals(state)) {
                    // Posts the AddressBean object itself, so subscribers receive it by its type.
                    // finish then closes this screen.
                    EventBus.getDefault().post(adapter.getData().get(position));
                    finish();
                }
            }
        });
        // Child clicks arrive only for the view ids that AddressAdapter.convert registers with
        // addOnClickListener. An id that is not registered there never reaches this switch.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBean addressBean = (AddressBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_default:
                        // Sends member credentials plus the address id. The reply goes to
                        // SetDefaultAddress, which reloads the list.
                        Map<String, String> params = idParams(addressBean);
                        getPresenter().getSetDefaultAddress(params);
                        break;
                    case R.id.tv_edit:
                        // Passes the row's bean so the form opens filled in; tv_add passes null
                        // instead.
                        startAddAddress("edit", addressBean);
                        break;
                    case R.id.tv_del:
                        delAddress(addressBean);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (userBean != null) {
            paramsInfo();
            getPresenter().getAddressList(map);
            LoadingUtil.showNoLoading(context, "加载中...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is never cleared, so after the first pause every resume reloads page 1. The
        // first load after creation comes from initData.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            onRefresh();
        }
    }

    /**
     * Creates a new map on each call, so a request already sent keeps the page it was built with.
     */
    private void paramsInfo() {
        map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("page", String.valueOf(currentPage));
    }

    /**
     * Shared by set-default and delete; both identify the address by its id, alongside the
     * member's id and token.
     */
    private Map<String, String> idParams(AddressBean addressBean) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", userBean.getMember_id());
        params.put("member_token", userBean.getMember_token());
        params.put("address_id", addressBean.getAddress_id());
        return params;
    }

    /**
     * Opens the add/edit form (key 324); a null bean means a new address.
     */
    private void startAddAddress(String state, AddressBean addressBean) {
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra("key_fragment", 324);
        intent.putExtra("state", state);
        intent.putExtra("addressBean", addressBean);
        startActivity(intent);
    }

    /**
     * The delete request is sent only after the user confirms, and its reply reaches DelAddress.
     */
    private void delAddress(final AddressBean addressBean) {
        confirm("确定删除该地址吗？", new Runnable() {
            @Override
            public void run() {
                getPresenter().getDelAddress(idParams(addressBean));
            }
        });
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        // "add" with a null bean tells the form to start empty.
        startAddAddress("add", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public MyAddressPresenter createPresenter() {
        return new MyAddressPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // With no stored user, only the spinner is stopped and nothing is requested.
        if (userBean == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        currentPage = 1;
        paramsInfo();
        getPresenter().getAddressList(map);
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
     * Replaces the rows, so it serves the first load and every refresh. Fewer than 10 rows ends
     * load-more: 4 addresses give one short page and no further requests. A list of 0 rows also
     * shows the empty view.
     */
    @Override
    public void AddressList(List<AddressBean> data) {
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
    public void MoreAddressList(List<AddressBean> data) {
        // Appends the page. loadMoreComplete re-arms loading, and a page of fewer than 10 rows
        // ends it.
        if (data != null) {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Reloads from page 1 so every row shows the server's new default.
     */
    @Override
    public void SetDefaultAddress(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        onRefresh();
    }

    /**
     * Reloads from page 1 so the deleted address leaves the list.
     */
    @Override
    public void DelAddress(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        onRefresh();
    }

    @Override
    public void AddAddress(String message) {

    }

    @Override
    public void UpdateAddress(String message) {

    }

    /**
     * One address row with its set-default, edit and delete buttons.
     */
    static class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

        /**
         * Every row uses the item_address layout.
         */
        AddressAdapter(List<AddressBean> data) {
            super(R.layout.item_address, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressBean item) {
            helper.setText(R.id.tv_name, item.getAddress_name());
            helper.setText(R.id.tv_phone, item.getAddress_mobile());
            // The address is the four parts joined with no separator, in the order province, city,
            // country, detailed.
            helper.setText(R.id.tv_address, item.getAddress_province() + item.getAddress_city() + item.getAddress_country() + item.getAddress_detailed());
            // Registering these three ids is what sends their taps to the fragment's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.tv_default);
            helper.addOnClickListener(R.id.tv_edit);
            helper.addOnClickListener(R.id.tv_del);
        }
    }
}
