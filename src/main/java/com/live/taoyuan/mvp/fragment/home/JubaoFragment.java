/*
 * Report form for one merchant, whose id comes from the "state" argument; the logged-in user is
 * read from SpSingleInstance in initData. Tapping one of three slots stores the slot in img_index
 * and opens the Boxing single-image picker. onActivityResult shows the thumbnail and uploads the
 * file, and onLoad stores the returned name at img_index. submit joins the non-empty names with
 * commas and sends them with the text. mProgressDialog is shown before each request and dismissed
 * in onLoad, JubaoMerchants or onError.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.JubaoPresenter;
import com.live.taoyuan.mvp.view.mine.IJubaoView;
import com.live.taoyuan.util.SpSingleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 举报商家: the user writes what is wrong and may add up to three pictures. Each picture is
 * uploaded as soon as it is picked and the stored name the server returns is sent with the report.
 */
public class JubaoFragment extends BaseFragment<IJubaoView, JubaoPresenter> implements IJubaoView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.upload1)
    ImageView upload1;
    @BindView(R.id.upload2)
    ImageView upload2;
    @BindView(R.id.upload3)
    ImageView upload3;

    //商家id
    String state = "";
    /**
     * Null means no one is logged in; submit then opens login instead of sending.
     */
    private UserBean userBean;
    //正在选图的位置 0..2
    private int img_index;
    /**
     * One uploaded name per slot, where "" marks an empty slot. submit skips empty entries, so
     * pictures in slots 1 and 3 alone give "a,c".
     */
    private String[] img_strs = {"", "", ""};

    public static JubaoFragment newInstance(String state) {
        Bundle args = new Bundle();
        JubaoFragment fragment = new JubaoFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public JubaoPresenter createPresenter() {
        return new JubaoPresenter(getApp());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_jubao;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("举报商家");
    }

    @Override
    public void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        mProgressDialog.dismiss();
        showTokenFailed(e);
    }

    @Override
    public void onLoad(String string) {
        mProgressDialog.dismiss();
        if (string != null) {
            // img_index still holds the slot that was picked last, so the name goes there. A null
            // answer leaves that slot's earlier name in place.
            img_strs[img_index] = string;
        }
    }

    @Override
    public void JubaoMerchants(String string) {
        mProgressDialog.dismiss();
        // With no message from the server, a default success text is shown; the form then closes.
        ToastUtils.showToast(context.getApplicationContext(), string != null ? string : "举报成功");
        finish();
    }

    @OnClick({R.id.iconImg, R.id.upload1, R.id.upload2, R.id.upload3, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.upload1:
                pickImage(0);
                break;
            case R.id.upload2:
                pickImage(1);
                break;
            case R.id.upload3:
                pickImage(2);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void pickImage(int index) {
        // Set before the picker opens so that both the thumbnail and the uploaded name land in
        // this slot.
        img_index = index;
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 1 is the one onActivityResult checks for.
        Boxing.of(config).withIntent(context, BoxingActivity.class).start(this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias == null || medias.isEmpty()) {
                return;
            }
            String path;
            // For an ImageMedia, the thumbnail path is used for both the preview and the upload;
            // other media use their plain path.
            if (medias.get(0) instanceof ImageMedia) {
                path = ((ImageMedia) medias.get(0)).getThumbnailPath();
            } else {
                path = medias.get(0).getPath();
            }
            ImageView[] slots = {upload1, upload2, upload3};
            // The preview is shown in the slot picked by img_index, at 480 by 480.
            BoxingMediaLoader.getInstance().displayThumbnail(slots[img_index], path, 480, 480);
            File file = new File(path);
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            mProgressDialog.show();
            getPresenter().getUpload(requestBody);
        }
    }

    private void submit() {
        // A guest is sent to login, and the text and pictures stay in the form.
        if (userBean == null) {
            startLogin("");
            return;
        }
        String content = editContent.getText().toString().trim();
        // The content is trimmed first, so text made only of spaces counts as empty and nothing is
        // sent.
        if (StringUtils.isBlank(content)) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入举报内容");
            return;
        }
        StringBuilder imgs = new StringBuilder();
        for (String img : img_strs) {
            if (!img.equals("")) {
                if (imgs.length() > 0) {
                    imgs.append(",");
                }
                imgs.append(img);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("merchants_id", state);
        map.put("tipoff_content", content);
        // An empty string when no picture was uploaded.
        map.put("tipoff_imgs", imgs.toString());
        mProgressDialog.show();
        getPresenter().JubaoMerchants(map);
    }
}
