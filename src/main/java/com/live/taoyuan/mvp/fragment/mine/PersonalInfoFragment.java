/*
 * Loads the member's profile through PersonalInfoPresenter and shows the head image, nickname and
 * account in personInfoDetail. Tapping the nickname opens UpdatePersonInfoDialogFragment, whose OK
 * sends member_nick_name through getUpdateInfo. Tapping the image starts a single-image Boxing
 * picker with request code 1. The picked file is uploaded as multipart, onLoad saves the returned
 * path as member_head_image, and onUpdateImg hides the loading dialog, reloads the profile and
 * posts a MessageEvent. Each request carries the stored user's member_id and member_token, and any
 * tap without a stored user opens login instead.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.UpdatePersonInfoDialogFragment;
import com.live.taoyuan.mvp.presenter.mine.PersonalInfoPresenter;
import com.live.taoyuan.mvp.view.mine.IPersonView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The member's head image, nickname and account. The nickname is changed in the bottom sheet, the
 * head image by picking a photo, which is uploaded and then saved.
 */
public class PersonalInfoFragment extends BaseFragment<IPersonView, PersonalInfoPresenter> implements IPersonView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.img_face)
    ImageView imgFace;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    Unbinder unbinder;

    private String state;
    /**
     * Read once in initUI; when null, initData loads nothing and taps go to login.
     */
    private UserBean userBean;
    /**
     * Held in a field so the OK callback can dismiss the dialog that invoked it.
     */
    private UpdatePersonInfoDialogFragment dialogFragment;

    public static PersonalInfoFragment newInstance(String state) {
        Bundle args = new Bundle();
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_personal_info;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("个人资料");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (userBean != null) {
            getPresenter().getPersonInfo(userParams());
        }
    }

    /**
     * A new map on each call, so a caller can add one field without affecting other requests.
     */
    private Map<String, String> userParams() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        return map;
    }

    @OnClick({R.id.img_face, R.id.tv_nick_name})
    public void onViewClicked(View view) {
        if (userBean == null) {
            // With no stored login, either tap opens the login screen instead of editing.
            startLogin("");
            return;
        }
        switch (view.getId()) {
            case R.id.img_face:
                // Single-image mode; request code 1 must match the check in onActivityResult.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
                Boxing.of(config).withIntent(context, BoxingActivity.class).start(this, 1);
                break;
            case R.id.tv_nick_name:
                // The dialog opens filled with the nickname currently shown and titled with the
                // nickname label.
                dialogFragment = UpdatePersonInfoDialogFragment.newInstance(tvNickName.getText().toString(), "昵称", context);
                dialogFragment.setOkClickListener(new UpdatePersonInfoDialogFragment.OKOnclickListener() {
                    @Override
                    public void onOk(String content, String type) {
                        // Only an exactly empty string is rejected; the dialog then stays open
                        // after the toast.
                        if ("".equals(content)) {
                            ToastUtils.showToast(context.getApplicationContext(), "请输入昵称");
                            return;
                        }
                        Map<String, String> map = userParams();
                        map.put("member_nick_name", content);
                        getPresenter().getUpdateInfo(map);
                        // Dismissed as soon as the save is sent, before any response arrives.
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.show(getFragmentManager(), UpdatePersonInfoDialogFragment.class.getSimpleName());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, so a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                File file = new File(medias.get(0).getPath());
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build();
                getPresenter().getUpload(requestBody);
                // The loading dialog stays up until onError, onLoad with a null path, or
                // onUpdateImg hides it.
                LoadingUtil.showNoLoading(getActivity(), "提交中...");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter(getApp());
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
        // One handler for the profile, upload and save requests: it hides any loading dialog and
        // shows the error message.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    /**
     * The uploaded head image's path, saved as the member's head image.
     */
    @Override
    public void onLoad(String path) {
        if (path != null) {
            Map<String, String> map = userParams();
            map.put("member_head_image", path);
            getPresenter().getUpdateInfo(map);
        } else {
            // A null path ends the flow here without saving anything.
            LoadingUtil.hideLoading();
        }
    }

    /**
     * A field was saved: reload it here and let the Mine tab reload too.
     */
    @Override
    public void onUpdateImg(String message) {
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), message);
        getPresenter().getPersonInfo(userParams());
        // Subscribers match on the "updata_info" text, so it must stay spelled exactly as it is.
        EventBus.getDefault().post(new MessageEvent("updata_info"));
    }

    @Override
    public void personInfoDetail(UserBean data) {
        if (data != null) {
            // The stored head image path is relative and is joined to a fixed base URL. A failed
            // load shows the default avatar, and all image versions are cached on disk.
            Glide.with(context).load("http://shop.example/" + data.getMember_head_image())
                    .error(R.drawable.wode_morentouxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgFace);
            tvNickName.setText(data.getMember_nick_name());
            tvAccount.setText(data.getMember_account());
        }
    }
}
