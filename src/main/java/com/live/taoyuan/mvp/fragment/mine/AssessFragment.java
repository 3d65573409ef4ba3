/*
 * Lets the user review an order with three star ratings, written text and optional photos, and
 * sends it through AssessPresenter with the order id taken from the arguments. Photos are picked
 * one at a time with the Boxing picker and uploaded straight away, and each returned path is
 * appended to the image grid. On submit the text is required, the ratings are turned into whole
 * numbers and the photo paths are joined with commas into one field. A loading dialog covers each
 * upload and the submit, and onLoad, onAssess or onError hides it.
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
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.RefundImgBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.TuikuanImgAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.AssessPresenter;
import com.live.taoyuan.mvp.view.mine.IAssessView;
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

/**
 * Reviews a received order (state = order id): three star ratings, words and optional photos.
 */
public class AssessFragment extends BaseFragment<IAssessView, AssessPresenter> implements IAssessView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.rating1)
    RatingBar rating1;
    @BindView(R.id.rating2)
    RatingBar rating2;
    @BindView(R.id.rating3)
    RatingBar rating3;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    /**
     * The order id sent as order_id. The order bean only supplies the order number shown at the
     * top.
     */
    private String state = "";
    private OrderBean orderBean;
    private UserBean userBean;
    // Shows the uploaded photos; the image rows are the same as a refund's.
    private TuikuanImgAdapter imgAdapter;

    public static AssessFragment newInstance(String state, OrderBean orderBean) {
        Bundle args = new Bundle();
        AssessFragment fragment = new AssessFragment();
        args.putString("state", state);
        args.putParcelable("orderBean", orderBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_assess;
    }

    @Override
    public void initUI() {
        // The arguments and the stored user are read once, when the view is set up.
        state = getArguments().getString("state");
        orderBean = getArguments().getParcelable("orderBean");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("评价");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uploaded photos are shown three per row, starting from an empty list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imgAdapter = new TuikuanImgAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(imgAdapter);
    }

    @Override
    public void initData() {
        // Without an order bean, the order-number label keeps whatever text the layout gives it.
        if (orderBean != null) {
            tvOrderNum.setText("订单编号：" + orderBean.getOrder_no());
        }
    }

    @OnClick({R.id.img_add, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                // Single-image pick with request code 1, which onActivityResult checks for.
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
        // The text is the only required input. With no stored user, submit returns without any
        // message.
        if (StringUtils.isBlank(editContent.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入评价内容");
            return;
        }
        if (userBean == null) {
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
        // Ratings are floats cast to int, which drops the fraction. For example, 3.5 stars is sent
        // as "3" and 0.5 as "0".
        map.put("goods_star1", String.valueOf((int) rating1.getRating()));
        map.put("goods_star2", String.valueOf((int) rating2.getRating()));
        map.put("goods_star3", String.valueOf((int) rating3.getRating()));
        map.put("assessment_desc", editContent.getText().toString().trim());
        map.put("assessment_imgs", imgs.toString());
        getPresenter().getAssess(map);
        // Shown after the request is handed over; onAssess or onError hides it.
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
    public AssessPresenter createPresenter() {
        return new AssessPresenter(getApp());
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
        // Covers a failed upload or submit. It hides the loading dialog and toasts the message.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onLoad(String path) {
        LoadingUtil.hideLoading();
        // A null path only hides the loading dialog. Otherwise the path is appended to the grid as
        // a one-item list.
        if (path != null) {
            RefundImgBeans img = new RefundImgBeans();
            img.setRefund_img(path);
            List<RefundImgBeans> imgs = new ArrayList<>();
            imgs.add(img);
            imgAdapter.addData(imgs);
        }
    }

    @Override
    public void onAssess(String message) {
        // On success it hides the dialog, toasts the server's message and closes the form.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), message);
        finish();
    }
}
