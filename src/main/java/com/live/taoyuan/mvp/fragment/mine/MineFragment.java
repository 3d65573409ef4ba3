/*
 * Shows the signed-in user's profile, two sets of order-count badges and a grid of shortcuts, and
 * routes each tap to another screen. On every onResume the stored user is read and, if present,
 * three presenter requests go out, each carrying member_id and member_token. Their answers arrive
 * through the IMineView callbacks onGetUser, onOrderCount and onOrderCountline, which fill in the
 * bound views. onGetUser also sets the shared userBean and erweima_str that the click handler
 * reads later. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so
 * an "updata_info" event between those points reloads everything.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.OrderCount;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MinePresenter;
import com.live.taoyuan.mvp.view.mine.IMineView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.Map;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MineFragment extends BaseFragment<IMineView, MinePresenter> implements IMineView {


    /**
     * Views bound by ButterKnife in onCreateView. They can be used only between onCreateView and
     * onDestroyView, when unbinder releases them, so the presenter callbacks that touch them must
     * arrive inside that window.
     */
    @BindView(R.id.tv_pay_jl)
    TextView tv_pay_jl;
    @BindView(R.id.tv_erweima)
    TextView tv_erweima;
    @BindView(R.id.tv_qianbao)
    TextView tv_qianbao;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_wait_assess_num)
    TextView tv_wait_assess_num;
    @BindView(R.id.tv_wait_received_num)
    TextView tv_wait_received_num;
    @BindView(R.id.tv_wait_send_num)
    TextView tv_wait_send_num;
    @BindView(R.id.tv_wait_pay_num)
    TextView tv_wait_pay_num;
    @BindView(R.id.tv_wait_sales_num)
    TextView tv_wait_sales_num;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.img_face)
    ImageView img_face;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.img_setting)
    ImageView img_setting;

    @BindView(R.id.tv_all_order)
    TextView tv_all_order;
    @BindView(R.id.layout_wait_pay_order)
    RelativeLayout layout_wait_pay_order;
    @BindView(R.id.layout_wait_send_order)
    RelativeLayout layout_wait_send_order;
    @BindView(R.id.layout_wait_received_order)
    RelativeLayout layout_wait_received_order;
    @BindView(R.id.layout_wait_assess_order)
    RelativeLayout layout_wait_assess_order;
    @BindView(R.id.layout_wait_sales_order)
    RelativeLayout layout_wait_sales_order;
    @BindView(R.id.tv_service)
    TextView tvService;

    @BindView(R.id.tv_xiaofeishang)
    TextView tv_xiaofeishang;
    @BindView(R.id.tv_shangjia)
    TextView tv_shangjia;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tv_kefu_phone)
    TextView tv_kefu_phone;

    // 线下
    @BindView(R.id.tv_all_order_line)
    TextView tvAllOrderLine;
    /**
     * Offline counterparts of the order rows and badges above. The set has an "end" (finished) row
     * instead of the assess and after-sales rows.
     */
    @BindView(R.id.layout_wait_pay_order_line)
    RelativeLayout layoutWaitPayOrderLine;
    @BindView(R.id.layout_wait_send_order_line)
    RelativeLayout layoutWaitSendOrderLine;
    @BindView(R.id.layout_wait_received_order_line)
    RelativeLayout layoutWaitReceivedOrderLine;
    @BindView(R.id.tv_wait_pay_num_line)
    TextView tvWaitPayNumLine;
    @BindView(R.id.tv_wait_send_num_line)
    TextView tvWaitSendNumLine;
    @BindView(R.id.tv_wait_received_num_line)
    TextView tvWaitReceivedNumLine;
    @BindView(R.id.layout_wait_end_order_line)
    RelativeLayout layoutWaitEndOrderLine;
    @BindView(R.id.tv_wait_end_num_line)
    TextView tvWaitEndNumLine;

    /**
     * Set in onCreateView and used in onDestroyView to drop the view references bound there.
     */
    Unbinder unbinder;

    /**
     * Rebuilt for each request in onResume, so after onResume it holds only the parameters of the
     * last request, getUser.
     */
    private Map<String, String> map;
    /**
     * First loaded from SpSingleInstance in onResume and then replaced by the server copy in
     * onGetUser. The tv_erweima click reads its nested QR fields.
     */
    private UserBean userBean;
    /**
     * Keeps the "token failed" handling in onError to one toast and one login screen per resume,
     * even when all three parallel requests fail with an expired token.
     */
    private boolean isShowLogin = false;
    /**
     * Set to "2" or "4" by onGetUser from the member type and read by the tv_erweima click to pick
     * whose QR value to open. While it is still "", that click does nothing.
     */
    private String erweima_str = "";
    /**
     * Attaches an empty argument Bundle; the fragment takes all its data from storage and the
     * presenter rather than from arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only this message string triggers a reload; all other MessageEvent values are ignored.
        // Calling onResume directly re-runs the user lookup and all three requests.
        if ("updata_info".equals(event.getMsg())) {
            Log.i("dfc", "onEventMainThread: ");
            onResume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets a fresh resume show the expired-login prompt again if the
        // token still fails.
        isShowLogin = false;
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        // With no stored user, no request is sent and the badges, name and role keep whatever the
        // layout or a previous load left in them.
        if (userBean!=null){
            // 线上订单数量
            map = new ArrayMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getOrderCount(map);

            // 线下数量
            map = new ArrayMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getOrderCountLine(map);
            map = new ArrayMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getUser(map);

        }

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.img_face, R.id.tv_collect, R.id.tv_address, R.id.img_setting, R.id.tv_all_order,
            R.id.layout_wait_pay_order, R.id.layout_wait_send_order, R.id.layout_wait_received_order,
            R.id.layout_wait_assess_order, R.id.layout_wait_sales_order, R.id.tv_all_order_line, R.id.layout_wait_pay_order_line,
            R.id.layout_wait_send_order_line, R.id.layout_wait_received_order_line, R.id.layout_wait_end_order_line,
            R.id.tv_account, R.id.tv_qianbao, R.id.tv_xiaofeishang, R.id.tv_shangjia, R.id.tv_message, R.id.tv_pay_jl,
            R.id.tv_erweima,R.id.tv_kefu_phone
    })
    public void onViewClicked(View view) {
        // Order rows pass a status string to the order list screens; an empty string is used for
        // the "all" entries and for screens that take no filter.
        switch (view.getId()) {
            case R.id.img_face:
                startPersonal();
                break;
            case R.id.tv_collect:
                startCollect("");
                break;
            case R.id.tv_address:
                startAddress("");
                break;
            case R.id.img_setting:
                startSetting("");
                break;
            case R.id.tv_all_order:
                startMyOrder("");
                break;
            case R.id.layout_wait_pay_order:
                startMyOrder("wait_pay");
                break;
            case R.id.layout_wait_send_order:
                startMyOrder("wait_send");
                break;
            case R.id.layout_wait_received_order:
                startMyOrder("wait_receive");
                break;
            case R.id.layout_wait_assess_order:
                startMyOrder("wait_assessment");
                break;
            case R.id.layout_wait_sales_order:
                startSalesOrder("");
                break;
            case R.id.tv_all_order_line:
                startMyOrderLine("");
                break;
            case R.id.layout_wait_pay_order_line:
                startMyOrderLine("wait_pay");
                Log.i("dfc", "onViewClicked: ");
                break;
            case R.id.layout_wait_send_order_line:
                startMyOrderLine("wait_send");
                break;
            case R.id.layout_wait_received_order_line:
                startMyOrderLine("wait_receive");
                break;
            case R.id.layout_wait_end_order_line:
                startMyOrderLine("end");
                break;
            case R.id.tv_account:
                startAccount("");
                break;
            case R.id.tv_qianbao:
                startQianbao("");
                break;
            case R.id.tv_xiaofeishang:
                startXFSOne("");
                break;
            case R.id.tv_shangjia:
                startShopOne("");
                break;
            case R.id.tv_message:
                startMessage("");
                break;
            case R.id.tv_pay_jl:
                startSaoPayJL("");
                break;
            case R.id.tv_erweima:
                // erweima_str "2" opens the QR value from the merchant data and "4" the one from
                // the quantum corporation data. Both read nested beans of userBean, so those must
                // be present when that member type is set.
                if (erweima_str.equals("2")){
                    startErweima(userBean.getMerchantsBean().getMerchants_qr());
                }else if (erweima_str.equals("4")){
                    startErweima(userBean.getQuantumCorporationBean().getQuantum_qr());
                }

                break;
            case R.id.tv_kefu_phone:
                dialCustomerService();
                break;
        }
    }

    @Override
    public MinePresenter createPresenter() {
        // Built with the application object; BaseFragment calls this to create the presenter that
        // onResume later uses through getPresenter().
        return new MinePresenter(getApp());
    }

    @Override
    public void onGetUser(UserBean data) {
        // A null result is ignored, leaving the previous profile on screen.
        if (data!=null){
            userBean = data;
            // The head image path is appended to a fixed host. If loading fails, the default
            // avatar drawable is shown, and with DiskCacheStrategy.ALL both source and resized
            // images are kept on disk.
            Glide.with(context).load("http://shop.example/"+data.getMember_head_image())
                    .error(R.drawable.wode_morentouxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_face);
            tv_name.setText(data.getMember_nick_name());
            // Member type "1" hides the QR entry and shows both sign-up entries; "2" shows only
            // the QR entry; "4" shows the QR entry and tv_shangjia. Type "3" and any unmatched
            // value change nothing, so the views keep the previous state.
            switch (data.getMember_type()){
                case "1":
                    tv_role.setText("消费者");
                    tv_erweima.setVisibility(View.GONE);
                    tv_shangjia.setVisibility(View.VISIBLE);
                    tv_xiaofeishang.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    erweima_str = "2";
                    tv_role.setText("商家");
                    tv_erweima.setVisibility(View.VISIBLE);
                    tv_shangjia.setVisibility(View.GONE);
                    tv_xiaofeishang.setVisibility(View.GONE);
                    break;
                case "3":
                    break;
                case "4":
                    erweima_str = "4";
                    tv_role.setText("消费商");
                    tv_erweima.setVisibility(View.VISIBLE);
                    tv_xiaofeishang.setVisibility(View.GONE);
                    tv_shangjia.setVisibility(View.VISIBLE);
                    break;
            }

        }


    }

    // 线上订单数量
    @Override
    public void onOrderCount(OrderCount data) {
        // 待付款
        if (data.getWait_pay_count_online().equals("0")){
            // Each count arrives as a string and must be non-null, since equals is called on it.
            // Exactly "0" hides the badge; anything else is shown as given, so "3" shows a badge
            // reading 3.
            tv_wait_pay_num.setVisibility(View.GONE);
        }else {
            tv_wait_pay_num.setVisibility(View.VISIBLE);
            tv_wait_pay_num.setText(data.getWait_pay_count_online());
        }
        // 待发货
        if (data.getWait_send_count_online().equals("0")){
            tv_wait_send_num.setVisibility(View.GONE);
        }else {
            tv_wait_send_num.setVisibility(View.VISIBLE);
            tv_wait_send_num.setText(data.getWait_send_count_online());
        }
        // 待收货
        if (data.getWait_receive_count_online().equals("0")){
            tv_wait_received_num.setVisibility(View.GONE);
        }else {
            tv_wait_received_num.setVisibility(View.VISIBLE);
            tv_wait_received_num.setText(data.getWait_receive_count_online());
        }
        // 待评价
        if (data.getWait_assessment_count_online().equals("0")){
            tv_wait_assess_num.setVisibility(View.GONE);
        }else {
            tv_wait_assess_num.setVisibility(View.VISIBLE);
            tv_wait_assess_num.setText(data.getWait_assessment_count_online());
        }
    }

    // 线下订单数量
    @Override
    public void onOrderCountline(OrderCount data) {
        // 待付款数量
        if (data.getWait_pay_count().equals("0")){
            // Same badge rule as onOrderCount, but reading the counts without the _online suffix,
            // and with a finished count in place of the assess count.
            tvWaitPayNumLine.setVisibility(View.GONE);
        }else {
            tvWaitPayNumLine.setVisibility(View.VISIBLE);
            tvWaitPayNumLine.setText(data.getWait_pay_count());
        }
        // 待发货数量
        if (data.getWait_send_count().equals("0")){
            tvWaitSendNumLine.setVisibility(View.GONE);
        }else {
            tvWaitSendNumLine.setVisibility(View.VISIBLE);
            tvWaitSendNumLine.setText(data.getWait_send_count());
        }
        // 待收货数量
        if (data.getWait_receive_count().equals("0")){
            tvWaitReceivedNumLine.setVisibility(View.GONE);
        }else {
            tvWaitReceivedNumLine.setVisibility(View.VISIBLE);
            tvWaitReceivedNumLine.setText(data.getWait_receive_count());
        }
        // 已完成数量
        if (data.getEnd_count().equals("0")){
            tvWaitEndNumLine.setVisibility(View.GONE);
        }else {
            tvWaitEndNumLine.setVisibility(View.VISIBLE);
            tvWaitEndNumLine.setText(data.getEnd_count());
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only an error whose message equals "token failed" is acted on; every other failure is
        // silently ignored. The flag stops the second and third failing requests from opening the
        // login screen again.
        if ("token failed".equals(e.getMessage())&&!isShowLogin){
            Log.i("dfc", "onError: "+e.getMessage());
            isShowLogin = true;
            ToastUtils.showToast(context.getApplicationContext(),"账号过期，请重新登录");
            startLogin("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment inflates the layout from getRootViewId; binding must follow, on the
        // returned root, before any bound field is used.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; callbacks that arrive after this point would find the fields
        // cleared.
        unbinder.unbind();
    }


    /**
     * Request code that ties the CALL_PHONE request in dialCustomerService to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUESTCODE = 8;
    private void callPhone(final String phoneNum){
        // Shows a confirm dialog with two actions; both hide the dialog, and only the confirm
        // action places the call.
        LemonHelloInfo info = new LemonHelloInfo()
                .setTitle("提示")
                .setContent("确定拨打客服电话吗？")
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        // ACTION_CALL dials at once without showing the dialer, which is why the
                        // CALL_PHONE permission is checked before this dialog is reached.
                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
                        startActivity(intent);
                        helloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                    }
                }));
        info.show(getActivity());
    }

    private void dialCustomerService(){
        // From Android 6.0 (API 23) CALL_PHONE must be granted at run time; below that it is
        // granted at install, so the dialog is shown directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                // The fragment asks itself with REQUESTCODE 8, so the result comes back to
                // onRequestPermissionsResult below.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUESTCODE);
            }else {
                callPhone("13000000000");
            }
        }else {
            callPhone("13000000000");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        switch(requestCode){
            case REQUESTCODE:
                // grantResults can be empty when the permission prompt is dismissed without an
                // answer, so the length is checked before reading the first entry. On denial
                // nothing happens and no message is shown.
                if(grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    callPhone("13000000000");
                }
                break;
            default:
                break;
        }
    }
}
