/*
 * Lets the user send back a return's shipping details: tracking number, courier, name and phone,
 * tied to the refund id passed to newInstance. initData asks the presenter for the courier list,
 * which onLCompany stores. Tapping the courier label shows that list in a drop-down popup, and
 * tapping a row records and shows the courier's name. Submit validates, sends the request and
 * shows a loading dialog that onWriteLC or onError hides. On success it posts a
 * "Logistics_success" MessageEvent and closes.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.LogisticsCompany;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.LogiscsCompanyAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.WLCPresenter;
import com.live.taoyuan.mvp.view.mine.ILCView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写物流信息
 */
public class WriteLogisticsFragment extends BaseFragment<ILCView, WLCPresenter> implements ILCView {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    Unbinder unbinder;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.edit_no)
    EditText editNo;
    @BindView(R.id.tv_Logistics)
    TextView tvLogistics;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    /**
     * Carries the refund id from newInstance; it is sent as refund_id.
     */
    private String state = "";
    /**
     * Starts empty in initData and is replaced when the courier list arrives; the popup reads it
     * each time it opens.
     */
    private List<LogisticsCompany> lyList;
    private CustomPopWindow mListPopWindow;
    /**
     * Name of the picked courier; it stays "" until a row is tapped.
     */
    private String lc_name = "";
    private UserBean userBean;

    public static WriteLogisticsFragment newInstance(String state) {
        Bundle args = new Bundle();
        WriteLogisticsFragment fragment = new WriteLogisticsFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_write_logistics;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }


    @Override
    public void initData() {
        lyList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        // userBean must already be set by initUI; every request carries its member id and token.
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        getPresenter().getLCompany(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public WLCPresenter createPresenter() {
        return new WLCPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        Log.i("dfc", "onError: " + e.getMessage());
        // Hides the submit loading dialog so a failed request does not leave it on screen; the
        // error itself is only logged.
        LoadingUtil.hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.tv_Logistics, R.id.iconImg, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if (checkInputKey()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("member_id", userBean.getMember_id());
                    map.put("member_token", userBean.getMember_token());
                    map.put("refund_id", state);
                    map.put("logistics_no", editNo.getText().toString());
                    map.put("logistics_name", lc_name);
                    map.put("member_name", editName.getText().toString());
                    map.put("member_phone", editPhone.getText().toString());
                    getPresenter().getWLC(map);
                    // Shown after the request starts; onWriteLC or onError hides it.
                    LoadingUtil.showNoLoading(context, "提交中...");
                }
                break;
            case R.id.iconImg:
                finish();
                break;
            case R.id.tv_Logistics:
                showPopListView();
                break;
        }
    }

    /**
     * The courier is not among the checked fields, so lc_name goes out as it stands.
     */
    private boolean checkInputKey() {
        boolean result = false;
        if (StringUtils.isBlank(editNo.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入物流单号");
        } else if (StringUtils.isBlank(editName.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入退货人姓名");
        } else if (StringUtils.isBlank(editPhone.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入联系电话");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 物流公司listpopview
     */
    private void showPopListView() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop, null);
        handleListView(contentView);

        // The popup is created only on API 19 and up; below that, the tap shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(tvLogistics, Gravity.CENTER, 20, 20);
        }
    }

    /**
     * 设置弹框中的物流公司列表
     */
    private void handleListView(View contentView) {
        //设置RecyclerView的管理器
        RecyclerView recyclerView = contentView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // A new adapter is made over the current lyList on every open, so a list that arrived
        // after an earlier open appears the next time.
        LogiscsCompanyAdapter adapter = new LogiscsCompanyAdapter(lyList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //通过转换声明对象获取list中位置对应的item
                LogisticsCompany company = (LogisticsCompany) adapter.getData().get(position);
                // The position indexes the adapter's own data, which is lyList as it stood when
                // the popup opened.
                lc_name = company.getLogistics_name();
                tvLogistics.setText(lc_name);
                // mListPopWindow is the window just built in showPopListView, so the click closes
                // it.
                mListPopWindow.dissmiss();
            }
        });
    }

    @Override
    public void onLCompany(List<LogisticsCompany> data) {
        if (data != null) {
            // A null answer keeps the current list, which is empty at first.
            lyList = data;
        }
    }

    @Override
    public void onWriteLC(String data) {
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), data);
        // Announces success so any subscriber can react before this screen closes.
        EventBus.getDefault().post(new MessageEvent("Logistics_success"));
        finish();
    }
}
