/*
 * Lists the goods of one order so each can be refunded. initUI reads the order id from the "state"
 * argument and sets up the list. If a member is stored, initData fetches the order detail behind a
 * loading dialog, and OrderDetail keeps the order and shows its goods. Tapping a line's "申请退款"
 * button opens the refund application with that line and the order's state. After any pause,
 * onResume fetches the order again so each line shows its current refund state. Swipe-to-refresh
 * is turned off because the shared list layout includes it.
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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.adapter.RefundGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.RefundGoodPresenter;
import com.live.taoyuan.mvp.view.mine.IRefundGoodView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The goods of one order (state = order id), each with its refund button: a line not yet in
 * refund opens the refund application, the others show their refund state.
 */
public class RefunfGoodFragment extends BaseFragment<IRefundGoodView, RefundGoodPresenter> implements IRefundGoodView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    /**
     * Order id from the arguments, sent as order_id. It is an empty string until initUI reads it.
     */
    private String state = "";
    private UserBean userBean;
    /**
     * Set only by OrderDetail, and that same answer supplies the rows. A button can therefore be
     * tapped only after this field holds the order whose state the click handler passes on.
     */
    private OrderBean orderBean;
    private RefundGoodAdapter mAdapter;
    // Set when the application screen covers this one, so onResume reloads the refund states.
    private boolean paused = false;

    public static RefunfGoodFragment newInstance(String state) {
        Bundle args = new Bundle();
        RefunfGoodFragment fragment = new RefunfGoodFragment();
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
        titleTxt.setText("申请退款");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No refresh listener is set, so pulling is disabled; the reload in onResume takes its
        // place.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new RefundGoodAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Fires for the child views that the adapter makes clickable, giving the row position,
        // which indexes the adapter's current data.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderGoodsBeans goods = (OrderGoodsBeans) adapter.getData().get(position);
                // The adapter writes "申请退款" only on lines with no refund yet.
                if (view.getId() == R.id.tv_submit && "申请退款".equals(((TextView) view).getText().toString())) {
                    Intent intent = new Intent(getActivity(), ContentActivity.class);
                    // ContentActivity chooses its screen from the key_fragment code. The order id,
                    // the goods line and the order's state go with it.
                    intent.putExtra("key_fragment", 328);
                    intent.putExtra("state", state);
                    intent.putExtra("orderGoodsBeans", goods);
                    intent.putExtra("order_state", orderBean.getOrder_state());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // With no stored member nothing is requested, and the list stays empty.
        if (userBean != null) {
            getPresenter().getOrderDetail(orderParams());
            // The dialog is closed again in OrderDetail or onError.
            LoadingUtil.showNoLoading(getActivity(), "加载中...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Never cleared, so after the first pause every later resume reloads the order, not only
        // the resume after the application screen.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused && userBean != null) {
            // Unlike initData, this reload shows no loading dialog.
            getPresenter().getOrderDetail(orderParams());
        }
    }

    /**
     * Built fresh for each request from the stored member and the order id; it needs userBean to
     * be non-null, which both callers check.
     */
    private Map<String, String> orderParams() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("order_id", state);
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public RefundGoodPresenter createPresenter() {
        return new RefundGoodPresenter(getApp());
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
        // Closes the dialog from initData. The rows already shown stay unchanged.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void OrderDetail(OrderBean data) {
        LoadingUtil.hideLoading();
        if (data != null) {
            // Stored before the rows are replaced, so any row that can be tapped belongs to this
            // order.
            orderBean = data;
            mAdapter.setNewData(data.getOrderGoodsBeans());
        }
    }
}
