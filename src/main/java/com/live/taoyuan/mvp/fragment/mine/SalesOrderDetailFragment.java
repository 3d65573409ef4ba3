/*
 * Shows one after-sale refund request. The fragment is created with a refund id, and that id is
 * sent with the saved member id and token to the presenter. When the presenter calls
 * SalesOrderDetail with a RefundBean, the fragment fills a footer below the list of ordered goods
 * with order, refund and return-shipping details and a status message. The three bottom buttons
 * act on the loaded refund: call the order's contact number, cancel the application, or pass the
 * refund id to startWriteLogistics. The EventBus subscription made in onCreate reloads the detail
 * whenever a "Logistics_success" message arrives.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.OrderDetailGoodAdapter;
import com.live.taoyuan.mvp.adapter.TuikuanImgAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.SalesOrderDetailPresenter;
import com.live.taoyuan.mvp.view.mine.ISalesOrderDetailView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后订单详情页面
 */
public class SalesOrderDetailFragment extends BaseFragment<ISalesOrderDetailView, SalesOrderDetailPresenter> implements ISalesOrderDetailView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_state1)
    TextView tvState1;
    @BindView(R.id.tv_state2)
    TextView tvState2;
    @BindView(R.id.tv_state3)
    TextView tvState3;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Goods adapter; the footer is attached to it, so the refund details scroll below the last
     * goods row.
     */
    private OrderDetailGoodAdapter mAdapter;
    private TextView tv_order_num;
    private TextView tv_create_time;
    private TextView tv_pay_time;
    private TextView tv_tuikuan_yuanyin;
    private TextView tv_tuikuan_jine;
    private TextView tv_wuliu;
    private TextView tv_wuliu_no;
    private TextView tv_phone;
    private TextView tv_submit_time;
    private TextView tv_name;
    private TextView tv_jine;
    private TextView tv_apply_time;
    private TextView tv_refund_no;
    /**
     * Null until the first detail response arrives; onViewClicked checks it before any button
     * acts.
     */
    private OrderBean orderBean;
    private View footer;
    private UserBean userBean;
    Unbinder unbinder;
    /**
     * Holds the refund id taken from the arguments in onCreate. It stays an empty string until
     * then.
     */
    private String state = "";
    private TextView tv_state_content;
    private LinearLayout ll_lc;
    /**
     * Lives inside the footer rather than the fragment layout, so it is found on the footer view
     * and not bound by ButterKnife.
     */
    RecyclerView mRecyclerView2;
    private TuikuanImgAdapter tAdapter;
    /**
     * Set together with orderBean in SalesOrderDetail; bindData and the cancel and logistics
     * actions read it.
     */
    private RefundBean refundBean;

    public static SalesOrderDetailFragment newInstance(String state) {
        Bundle args = new Bundle();
        SalesOrderDetailFragment fragment = new SalesOrderDetailFragment();
        // Every detail request sends it as refund_id.
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_sales_order_detail;
    }

    @Override
    public void initUI() {
        // The user is read once here; initData sends no request when it is null.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("订单详情");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Inflating against the list's parent with attachToRoot false gives the footer its layout
        // params without adding it to any view; the adapter adds it. Every footer field below must
        // be looked up here, before bindData writes to it.
        footer = getActivity().getLayoutInflater().inflate(R.layout.footer_sales_order_detail, (ViewGroup) mRecyclerView.getParent(), false);
        tv_order_num = footer.findViewById(R.id.tv_order_num);
        tv_create_time = footer.findViewById(R.id.tv_create_time);
        tv_pay_time = footer.findViewById(R.id.tv_pay_time);
        tv_tuikuan_yuanyin = footer.findViewById(R.id.tv_tuikuan_yuanyin);
        tv_tuikuan_jine = footer.findViewById(R.id.tv_tuikuan_jine);
        tv_apply_time = footer.findViewById(R.id.tv_apply_time);
        tv_refund_no = footer.findViewById(R.id.tv_refund_no);
        tv_state_content = footer.findViewById(R.id.tv_state_content);
        tv_jine = footer.findViewById(R.id.tv_jine);
        mRecyclerView2 = footer.findViewById(R.id.mRecyclerView2);
        ll_lc = footer.findViewById(R.id.ll_lc);
        tv_wuliu = footer.findViewById(R.id.tv_wuliu);
        tv_wuliu_no = footer.findViewById(R.id.tv_wuliu_no);
        tv_phone = footer.findViewById(R.id.tv_phone);
        tv_name = footer.findViewById(R.id.tv_name);
        tv_submit_time = footer.findViewById(R.id.tv_submit_time);
        // Pull-to-refresh is switched off; reloads come only from initData and the logistics
        // event.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 添加分割线
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new OrderDetailGoodAdapter(new ArrayList<>());
        mAdapter.addFooterView(footer);
        mRecyclerView.setAdapter(mAdapter);


        // Refund images are laid out three per row.
        mRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        tAdapter = new TuikuanImgAdapter(new ArrayList<>());
        mRecyclerView2.setAdapter(tAdapter);

    }

    @Override
    public void initData() {
        // The request carries the member id, the member token and the refund id.
        if (userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            map.put("refund_id", state);
            getPresenter().getOrderDetail(map);
            // The loading dialog opened here is closed in SalesOrderDetail on success or in
            // onError on failure.
            LoadingUtil.showNoLoading(getActivity(), "加载中...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the refund id is already set when the views are
        // built and the request is made.
        state = getArguments().getString("state");
        // Registration here is paired with unregister in onDestroy, so no event reaches the
        // fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // This builds the same request as initData, so the footer is rebuilt from fresh data after
        // the return shipment is submitted.
        if (event.getMsg().equals("Logistics_success")) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            map.put("refund_id", state);
            getPresenter().getOrderDetail(map);
            LoadingUtil.showNoLoading(getActivity(), "加载中...");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Bound after the base class has created the root view; the Unbinder is kept so
        // onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public SalesOrderDetailPresenter createPresenter() {
        return new SalesOrderDetailPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void bindData() {
        tv_order_num.setText("订单编号：" + orderBean.getOrder_no());
        String time = orderBean.getCreate_time();
        // Drops the last two characters of the creation time, so the string needs at least two
        // characters; for example, a 21-character value shows its first 19.
        time = time.substring(0, time.length() - 2);
        tv_create_time.setText("订单创建时间：" + time);
        tv_pay_time.setText("付款时间：" + orderBean.getPay_time());
        tv_tuikuan_yuanyin.setText("退款原因：" + refundBean.getRefund_desc());
        tv_tuikuan_jine.setText("退款金额：¥" + refundBean.getRefund_price());
        tv_jine.setText("¥" + refundBean.getRefund_price());
        tv_apply_time.setText("申请时间：" + refundBean.getCreate_time());
        tv_refund_no.setText("售后单号：" + refundBean.getRefund_no());
        // A non-empty logistics name means a return shipment has been entered, and only then is
        // the shipment block shown. An empty name hides the block.
        if (!refundBean.getLogistics_name().equals("")) {
            ll_lc.setVisibility(View.VISIBLE);
            tv_wuliu.setText("退货物流：" + refundBean.getLogistics_name());
            tv_wuliu_no.setText("退货单号：" + refundBean.getLogistics_no());
            tv_phone.setText("联系电话：" + refundBean.getMember_phone());
            tv_name.setText("退货人姓名：" + refundBean.getMember_name());
            tv_submit_time.setText("提交时间：" + refundBean.getUpdate_time());
        } else {
            ll_lc.setVisibility(View.GONE);
        }
        // Replaces the goods rows; the footer added in initUI stays attached.
        mAdapter.setNewData(orderBean.getOrderGoodsBeans());
        tvState1.setText("联系商家");
        tvState2.setText("取消申请");
        // Cancelling is offered only while the refund waits for review; every other state hides
        // the button.
        tvState2.setVisibility("wait_review".equals(refundBean.getRefund_state()) ? View.VISIBLE : View.GONE);

        // This local variable shadows the field, which still holds the refund id for later
        // requests.
        String state = refundBean.getRefund_state();
        // An unknown state matches no case, so tvState3 and the status text keep what they showed
        // before.
        switch (state) {
            case "wait_review":
                tvState3.setVisibility(View.GONE);
                tv_state_content.setText("您的申请已提交成功，正在等待商家审核，请耐心等待，谢谢合作！");
                break;
            case "accept":
                // For example, an accepted refund whose order is "wait_receive" and has no
                // logistics name shows "填写退货物流". Once a name is filled in, or the order is in any
                // other state, the button is hidden.
                if (orderBean.getOrder_state().equals("wait_receive")) {
                    if (!refundBean.getLogistics_name().equals("")) {
                        tvState3.setVisibility(View.GONE);
                    } else {
                        tvState3.setVisibility(View.VISIBLE);
                    }
                    tvState3.setText("填写退货物流");
                } else {
                    tvState3.setVisibility(View.GONE);
                }
                tv_state_content.setText("您的申请已通过商家审核，正在等待商家退款，请耐心等待，谢谢合作！");
                break;
            case "refuse":
                tvState3.setVisibility(View.GONE);
                tv_state_content.setText("对不起!退款失败！商家拒绝了您的退款申请！给您带来的不变，我们深感歉意！如有疑问请联系客服！谢谢合作！");
                break;
            case "end":
                tvState3.setVisibility(View.GONE);
                tv_state_content.setText("恭喜您！退款成功！商家已将您的退款金额退回到您的支付账号内，请随时留意，如有疑问请联系客服！谢谢合作！");
                break;
            default:
                break;
        }

    }

    @Override
    public void SalesOrderDetail(RefundBean data) {
        // The loading dialog is hidden before the null check, so a null response still closes it
        // and leaves the views unchanged.
        LoadingUtil.hideLoading();
        if (data != null) {
            refundBean = data;
            orderBean = data.getOrderBean();
            bindData();
            // Images are replaced only when the list has entries; a null or empty list keeps
            // whatever the grid already showed.
            if (data.getRefundImgBeans() != null && data.getRefundImgBeans().size() > 0) {
                tAdapter.setNewData(data.getRefundImgBeans());
            }
        }
    }

    @Override
    public void CancelOrder(String data) {
        // Only shows the presenter's message as a toast; the detail is not reloaded here.
        ToastUtils.showToast(context.getApplicationContext(), data);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failure only closes the loading dialog and logs the message; the views keep their
        // earlier content.
        LoadingUtil.hideLoading();
        Log.i("dfc", "onError: " + e.getMessage());
    }

    @OnClick({R.id.tv_state1, R.id.tv_state2, R.id.tv_state3})
    public void onViewClicked(View view) {
        // The buttons act on the loaded refund, so a tap before it has arrived does nothing.
        if (orderBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_state1:
                // Nothing happens when the order has no contact number.
                if (orderBean.getContact_mobile() != null && !orderBean.getContact_mobile().equals("")) {
                    // Below Android 6.0, CALL_PHONE is granted at install, so the call dialog
                    // opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // The request code is REQUESTCODE, the code onRequestPermissionsResult
                            // checks.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUESTCODE);
                        } else {
                            CallPhone(orderBean.getContact_mobile());
                        }
                    } else {
                        CallPhone(orderBean.getContact_mobile());
                    }
                }
                break;
            case R.id.tv_state2:
                CancelOrder(orderBean);
                break;
            case R.id.tv_state3:  //退货物流
                // The numeric refund id is turned into a string by concatenation.
                startWriteLogistics("" + refundBean.getRefund_id());
                break;
        }
    }

    private static final int REQUESTCODE = 8;

    private void CallPhone(String phoneNum) {
        LemonHelloInfo info = new LemonHelloInfo().setTitle("提示")
                .setContent("确定拨打客服电话吗？")
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView lemonHelloView, LemonHelloInfo lemonHelloInfo, LemonHelloAction lemonHelloAction) {
                        // ACTION_CALL places the call without showing the dialer, which is why
                        // CALL_PHONE is needed.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                        lemonHelloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView lemonHelloView, LemonHelloInfo lemonHelloInfo, LemonHelloAction lemonHelloAction) {
                        lemonHelloView.hide();
                    }
                }));
        info.show(getActivity());
    }

    /**
     * Rebuilt on each confirmation of the cancel dialog, so every request starts from a fresh map.
     */
    private Map<String, String> params;

    private void CancelOrder(OrderBean orderBean) {
        LemonHelloInfo info = new LemonHelloInfo().setTitle("提示")
                .setContent("确定取消订单吗？")
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView lemonHelloView, LemonHelloInfo lemonHelloInfo, LemonHelloAction lemonHelloAction) {
                        params = new ArrayMap<>();
                        params.put("member_id", userBean.getMember_id());
                        params.put("member_token", userBean.getMember_token());
                        // The request names the refund, not the order, so confirming withdraws
                        // this after-sale application; the result comes back through
                        // CancelOrder(String).
                        params.put("refund_id", "" + refundBean.getRefund_id());
                        getPresenter().getcancelOrder(params);
                        lemonHelloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView lemonHelloView, LemonHelloInfo lemonHelloInfo, LemonHelloAction lemonHelloAction) {
                        lemonHelloView.hide();
                    }
                }));
        info.show(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                // Only one permission is requested, so the first result decides whether the call
                // dialog opens; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone(orderBean.getContact_mobile());
                }
                break;
            default:
                break;
        }
    }
}
