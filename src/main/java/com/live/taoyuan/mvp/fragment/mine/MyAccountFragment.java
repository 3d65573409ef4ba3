/*
 * Shows the signed-in member's account page: an ID, a role label and three groups of bar columns
 * with matching amount labels. initUI reads the cached user and looks up the column views.
 * initData sends that user's id and token to the presenter. The presenter answers through
 * onGetUser, which stores the returned user and hands it to bindData. bindData parses the amount
 * strings to floats, computes a shared scale for each group and fills the columns and labels.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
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

import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MyAccountPresenter;
import com.live.taoyuan.mvp.view.mine.IMyAccountView;
import com.live.taoyuan.util.SpSingleInstance;
import com.live.taoyuan.util.zhuzi.PPColumn;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户
 */

public class MyAccountFragment extends BaseFragment<IMyAccountView, MyAccountPresenter> implements IMyAccountView {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.rightTxt)
    TextView rightTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.tv_account_role)
    TextView tvAccountRole;
    @BindView(R.id.tv_member)
    TextView tvMember;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    private String state;
    Unbinder unbinder;

    /**
     * Custom column views, looked up by id in initUI rather than bound by ButterKnife. They form
     * three groups (suffixes none, 2/s, 3/z) that bindData fills, each group against its own
     * maximum.
     */
    private PPColumn zr_xiaofei;
    private PPColumn zs_daijinquan;
    private PPColumn ld_daijinquan;
    private PPColumn zr_xiaofei2;
    private PPColumn zr_xiaofeis;
    private PPColumn zs_daijinquan2;

    private PPColumn ld_daijinquan2;
    private PPColumn zr_xiaofei3;
    private PPColumn zs_daijinquan3;
    private PPColumn ld_daijinquan3;
    private PPColumn zr_xiaofeiz;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.tv_5)
    TextView tv_5;
    @BindView(R.id.tv_6)
    TextView tv_6;
    @BindView(R.id.tv_7)
    TextView tv_7;
    @BindView(R.id.tv_8)
    TextView tv_8;
    @BindView(R.id.tv_9)
    TextView tv_9;
    @BindView(R.id.tv_10)
    TextView tv_10;
    @BindView(R.id.tv_11)
    TextView tv_11;
    /**
     * Starts as the cached user read in initUI and is replaced by the server copy in onGetUser.
     * The tv_member click therefore reads member_type from the latest copy.
     */
    private UserBean userBean;


    /**
     * The "state" argument is stored in the bundle and read back in initUI.
     */
    public static MyAccountFragment newInstance(String state) {
        Bundle args = new Bundle();
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(args);
        args.putString("state", state);
        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        // Can be null. initData then sends no request and the page keeps its layout defaults.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("我的账户");
        rightTxt.setText("使用说明");
        rightTxt.setVisibility(View.VISIBLE);
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The custom columns are fetched through findView, so they must be looked up here before
        // bindData can call setData on them.
        zr_xiaofei = findView(R.id.zr_xiaofei);
        zs_daijinquan = findView(R.id.zs_daijinquan);
        ld_daijinquan = findView(R.id.ld_daijinquan);
        zr_xiaofei2 = findView(R.id.zr_xiaofei2);
        zr_xiaofeis = findView(R.id.zr_xiaofeis);
        zs_daijinquan2 = findView(R.id.zs_daijinquan2);
        ld_daijinquan2 = findView(R.id.ld_daijinquan2);
        zr_xiaofei3 = findView(R.id.zr_xiaofei3);
        zs_daijinquan3 = findView(R.id.zs_daijinquan3);
        ld_daijinquan3 = findView(R.id.ld_daijinquan3);
        zr_xiaofeiz = findView(R.id.zr_xiaofeiz);
        zr_xiaofeis = findView(R.id.zr_xiaofeis);

    }

    @Override
    public void initData() {
        // The request needs both member_id and member_token from the cached user. Without a cached
        // user nothing is fetched.
        if (userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getUser(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views on the root view returned by the base class. Binding must
        // happen after super has created that view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public MyAccountPresenter createPresenter() {
        return new MyAccountPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }


    @OnClick({R.id.tv_member, R.id.rightTxt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_member:
                // Members of type "1" get a web page explaining how to apply for the other roles.
                // Every other type goes to the member screen.
                if (userBean.getMember_type().equals("1")) {
                    startWebNew("申请消费商和商家的说明", "");
                } else {
                    startMember("");
                }
                break;
            case R.id.rightTxt:
                startWebNew("使用说明", "");
                break;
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
        showTokenFailed(e);
    }

    @Override
    public void onGetUser(UserBean data) {
        // A null result is ignored, so the previous user and display stay in place.
        if (data != null) {
            userBean = data;
            bindData(data);
        }
    }

    private void bindData(UserBean user) {
        tvAccountId.setText(user.getMember_id());
        // Only type "1" hides the ll_2 and ll_3 sections. Types "2" and "4" set a role label, and
        // "3" or any other value leaves the role text untouched. Switching on a null string throws
        // a NullPointerException.
        switch (user.getMember_type()) {
            case "1":
                tvAccountRole.setText("消费者");
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                break;
            case "2":
                tvAccountRole.setText("商家");
                break;
            case "4":
                tvAccountRole.setText("消费商");
                break;
            case "3":
                break;
        }
        // Every amount arrives as a string. Float.parseFloat throws a NumberFormatException for
        // non-numeric text and a NullPointerException for null, which would stop bindData before
        // any column is drawn.
        float total_consum = Float.parseFloat(user.getTotal_consum());//类型1累计金额
        float total_rebate_amount = Float.parseFloat(user.getTotal_rebate_amount());//类型1转入金额
        float actual_rebate_amount = Float.parseFloat(user.getActual_rebate_amount());//类型1代金券
        float member_limit = Float.parseFloat(user.getMember_limit());//暂时无
        float total_percentage_amount = Float.parseFloat(user.getTotal_percentage_amount());//类型2转入金额
        float actual_percentage_amount = Float.parseFloat(user.getActual_percentage_amount());//类型2代金券
        float member_consum_limit = Float.parseFloat(user.getMember_consum_limit());//类型2消费限额
        float member_sell_limit = Float.parseFloat(user.getMember_sell_limit());//类型2销售限额

        // column scale: largest value plus 20% headroom
        int maxValue1 = (int) (Math.max(Math.max(total_consum, total_rebate_amount), actual_rebate_amount) * 1.2) + 1;

        int maxValue1_2 = (int) (Math.max(total_rebate_amount, actual_rebate_amount) * 1.2 + 1);

        // Values are cut to int before drawing, so 99.9 shows as a 99 column. With total_consum
        // 100, total_rebate_amount 50 and actual_rebate_amount 20, maxValue1 is (int)(100*1.2)+1 =
        // 121. All three columns then share that scale.
        zr_xiaofei.setData((int) total_consum, maxValue1, "0");
        zs_daijinquan.setData((int) total_rebate_amount, maxValue1, "0");
        ld_daijinquan.setData((int) actual_rebate_amount, maxValue1, "0");
        Log.i("dfc", "bindData: " + actual_rebate_amount);

        // Takes the largest of the two limits and the percentage total, truncated to int. The
        // actual percentage amount is folded in on the next line.
        int maxValue2 = (int) Math.max(Math.max(member_consum_limit, member_sell_limit), total_percentage_amount);
        // Example: consum limit 500, sell limit 800, percentage total 300 and actual percentage
        // 100 give maxValue2 800, so the scale is (int)(800*1.2+1) = 961. The +1 keeps the scale
        // above zero even when every amount is 0.
        int maxValue2_2 = (int) (Math.max(maxValue2, actual_percentage_amount) * 1.2 + 1);

        // The sell-limit column is the only one in this group passed "1" as its last argument. The
        // others pass "0".
        zr_xiaofei2.setData((int) member_consum_limit, maxValue2_2, "0");
        zr_xiaofeis.setData((int) member_sell_limit, maxValue2_2, "1");
        zs_daijinquan2.setData((int) total_percentage_amount, maxValue2_2, "0");
        ld_daijinquan2.setData((int) actual_percentage_amount, maxValue2_2, "0");

        int maxValue3 = (int) (Math.max(Math.max(member_consum_limit, member_sell_limit), total_rebate_amount) * 1.2) + 1;
        // The third group reuses maxValue2 but adds actual_rebate_amount instead of the percentage
        // amount. For example, maxValue2 800 and rebate 1000 give (int)(1000*1.2+1) = 1201.
        int maxValue2_3 = (int) (Math.max(maxValue2, actual_rebate_amount) * 1.2 + 1);

        zr_xiaofei3.setData((int) member_consum_limit, maxValue2_3, "0");
        zr_xiaofeiz.setData((int) member_sell_limit, maxValue2_3, "1");
        // The last two columns of the third group are always drawn at 0 against the shared scale.
        zs_daijinquan3.setData(0, maxValue2_3, "0");
        ld_daijinquan3.setData(0, maxValue2_3, "0");

        //tv
        tv_1.setText(user.getTotal_consum() + "元");
        // The labels show the raw strings from the bean plus a yuan suffix, not the truncated ints
        // drawn in the columns.
        tv_2.setText(user.getTotal_rebate_amount() + "元");
        tv_3.setText(user.getActual_rebate_amount() + "元");
        tv_4.setText(user.getMember_consum_limit() + "元");
        tv_5.setText(user.getMember_sell_limit() + "元");
        tv_6.setText(user.getTotal_percentage_amount() + "元");
        tv_7.setText(user.getActual_percentage_amount() + "元");
        tv_8.setText(user.getMember_consum_limit() + "元");
        tv_9.setText(user.getMember_sell_limit() + "元");
        // These two labels pair with the two zero-height columns of the third group.
        tv_10.setText(0 + "元");
        tv_11.setText(0 + "元");


    }
}
