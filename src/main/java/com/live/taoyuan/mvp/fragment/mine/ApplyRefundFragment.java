/*
 * Lets the user ask for a refund on one goods line of an order. It shows the goods, collects a
 * reason, an amount and photos, and sends them through ApplyRefundPresenter. The reason list is
 * fetched in initData and kept for the picker dialog. The chosen reason comes back as an EventBus
 * event, so the fragment registers in onCreate and unregisters in onDestroy. Each picked photo is
 * uploaded on its own, its returned path is added to the image grid, and on submit the paths are
 * joined with commas into a single field. A loading dialog covers each upload and the submit, and
 * onLoad, ApplyRefund or onError hides it.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.RefundImgBeans;
import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.TuikuanImgAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.ReasonsFefundDialogFragment;
import com.live.taoyuan.mvp.presenter.mine.ApplyRefundPresenter;
import com.live.taoyuan.mvp.view.mine.IApplyRefundView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Applies for a refund of one goods line of an order (state = order id): a reason picked in
 * ReasonsFefundDialogFragment, the amount, and optional photos uploaded one by one.
 */
public class ApplyRefundFragment extends BaseFragment<IApplyRefundView, ApplyRefundPresenter> implements IApplyRefundView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.img_good)
    ImageView imgGood;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_guige)
    TextView tvGuige;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    /**
     * The order id from the arguments, sent as order_id.
     */
    private String state = "";
    private String order_state = "";
    private OrderGoodsBeans orderGoodsBeans;
    private UserBean userBean;
    /**
     * Starts empty and is replaced by the fetched list. The dialog gets whatever list is held at
     * the moment of the tap.
     */
    private List<RefundsReasons> reasonsList = new ArrayList<>();
    /**
     * Stays empty until a reason arrives from the dialog, and submit refuses to send while it is
     * empty.
     */
    private String reason = "";
    /**
     * Holds the uploaded photo paths in the order they came back. Its data is what submit joins
     * into refund_imgs.
     */
    private TuikuanImgAdapter imgAdapter;

    public static ApplyRefundFragment newInstance(String state, OrderGoodsBeans orderGoodsBeans, String order_state) {
        Bundle args = new Bundle();
        ApplyRefundFragment fragment = new ApplyRefundFragment();
        args.putString("state", state);
        args.putParcelable("orderGoodsBeans", orderGoodsBeans);
        args.putString("order_state", order_state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists. The EventBus registration is undone in
        // onDestroy, so reasons stop arriving once the fragment is destroyed.
        state = getArguments().getString("state");
        orderGoodsBeans = getArguments().getParcelable("orderGoodsBeans");
        order_state = getArguments().getString("order_state");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_apply_refund;
    }

    @Override
    public void initUI() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("申请退款");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Photos are laid out three per row, starting from an empty list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imgAdapter = new TuikuanImgAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(imgAdapter);
        // Goods details are filled only when a goods line was passed. The image is loaded from the
        // image host plus goods_img, with the default picture shown while loading or on failure.
        if (orderGoodsBeans != null) {
            Glide.with(context)
                    .load("http://img.example/" + orderGoodsBeans.getGoods_img())
                    .placeholder(R.mipmap.live_default)
                    .error(R.mipmap.live_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgGood);
            tvGoodName.setText(orderGoodsBeans.getGoods_name());
            tvPrice.setText("¥" + orderGoodsBeans.getSpecification_price());
            tvGuige.setText("规格：" + orderGoodsBeans.getSpecification_names());
        }
    }

    @Override
    public void initData() {
        getPresenter().getReasonsList();
    }

    /**
     * The reason picked in ReasonsFefundDialogFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefundsReasons refundsReasons) {
        // ThreadMode.MAIN delivers the event on the main thread, so the label can be set directly.
        // The name is kept as the reason that submit sends.
        reason = refundsReasons.getReason_name();
        tvReason.setText(reason);
    }

    @OnClick({R.id.tv_reason, R.id.img_add, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reason:
                // Passes the reason list held right now, which is still the empty initial list if
                // the fetch has not returned yet.
                ReasonsFefundDialogFragment dialog = ReasonsFefundDialogFragment.newInstance("", reasonsList);
                dialog.show(getFragmentManager(), ReasonsFefundDialogFragment.class.getSimpleName());
                break;
            case R.id.img_add:
                // Opens the Boxing picker for a single image with request code 1, which
                // onActivityResult checks for.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
                Boxing.of(config).withIntent(context, BoxingActivity.class).start(this, 1);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks the reason, then the amount, each with its own toast. A missing user or goods
        // line then stops the submit without a message.
        if ("".equals(reason)) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择退款原因");
            return;
        }
        if (StringUtils.isBlank(editPrice.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入退款金额");
            return;
        }
        if (userBean == null || orderGoodsBeans == null) {
            return;
        }
        // Joins the photo paths with commas and no trailing comma. For example, a.jpg and b.jpg
        // give "a.jpg,b.jpg", and no photos give an empty string.
        StringBuilder imgs = new StringBuilder();
        for (RefundImgBeans img : imgAdapter.getData()) {
            if (imgs.length() > 0) {
                imgs.append(",");
            }
            imgs.append(img.getRefund_img());
        }
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("order_id", state);
        map.put("goods_id", orderGoodsBeans.getGoods_id());
        map.put("specification_id", orderGoodsBeans.getSpecification_id());
        map.put("refund_desc", reason);
        // The amount is sent as the trimmed text typed in the field.
        map.put("refund_price", editPrice.getText().toString().trim());
        map.put("refund_imgs", imgs.toString());
        getPresenter().getApplyRefund(map);
        // Shown after the request is handed over. ApplyRefund or onError hides it.
        LoadingUtil.showNoLoading(getActivity(), "提交中...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results for request code 1 are handled; a cancelled pick changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                File file = new File(medias.get(0).getPath());
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build();
                getPresenter().getUpload(requestBody);
                // The loading dialog covers the upload until onLoad or onError hides it.
                LoadingUtil.showNoLoading(getActivity(), "提交中...");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view from BaseFragment and keeps the Unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ApplyRefundPresenter createPresenter() {
        return new ApplyRefundPresenter(getApp());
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
        // Covers failures of the reason fetch, an upload or the submit. It hides any loading
        // dialog and toasts the message.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void RefundsReasonsList(List<RefundsReasons> list) {
        // A null list keeps the previous one, so the dialog always receives a list.
        if (list != null) {
            reasonsList = list;
        }
    }

    /**
     * The stored path of an uploaded photo; it is shown and sent with the application.
     */
    @Override
    public void onLoad(String path) {
        // A null path only hides the loading dialog. Otherwise the path is wrapped in a one-item
        // list and appended to the end of the grid.
        LoadingUtil.hideLoading();
        if (path != null) {
            RefundImgBeans img = new RefundImgBeans();
            img.setRefund_img(path);
            List<RefundImgBeans> imgs = new ArrayList<>();
            imgs.add(img);
            imgAdapter.addData(imgs);
        }
    }

    @Override
    public void ApplyRefund(String message) {
        // On success it hides the dialog, toasts the server's message and closes the form.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), message);
        finish();
    }
}
