/*
 * Last step of the consumer-merchant application. The user fills three ID photo slots, and each
 * picked image is cropped through Boxing, shrunk, uploaded at once and replaced by the string the
 * upload returns. Submit sends the form map from the previous step together with the three strings
 * and the user's credentials. img_type ties the parts of one upload together: it is set when a
 * slot is tapped, then read in onActivityResult to place the preview and in onLoad to store the
 * answer. After a successful submit an "apply_success" event closes the earlier steps, this screen
 * finishes, and the result screen opens.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.XfsThreePresenter;
import com.live.taoyuan.mvp.view.mine.IXfsThreeView;
import com.live.taoyuan.util.ImageFactory;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import java.io.Serializable;

/**
 * 申请成为消费商：上传身份证照片并提交
 */
public class XfsThreeFragment extends BaseFragment<IXfsThreeView, XfsThreePresenter> implements IXfsThreeView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.upload1)
    ImageView upload1;
    @BindView(R.id.upload2)
    ImageView upload2;
    @BindView(R.id.upload3)
    ImageView upload3;
    Unbinder unbinder;

    /**
     * Each stays empty until its upload answer arrives; submit needs all three to be non-empty.
     */
    private String img_str1 = "";
    private String img_str2 = "";
    private String img_str3 = "";
    /**
     * The slot picked last; its upload answer is stored there.
     */
    private String img_type = "";
    /**
     * Local file of the latest pick, set in onActivityResult and read by upimg.
     */
    private String path = "";
    /**
     * Form fields from the previous step; submit adds the photo and member keys to this same map.
     */
    private Map<String, String> xfs_map;
    private UserBean userBean;
    private String state;

    public static XfsThreeFragment newInstance(String state, Map<String, String> xfs_map) {
        Bundle args = new Bundle();
        XfsThreeFragment fragment = new XfsThreeFragment();
        args.putString("state", state);
        args.putSerializable("xfs_map", (Serializable) xfs_map);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_xfs_three;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        // Unchecked cast: the argument must hold the String-to-String map that newInstance stored.
        xfs_map = (Map<String, String>) getArguments().getSerializable("xfs_map");
        titleTxt.setText("成为消费商");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Read once here; submit adds member_id and member_token only when this is non-null.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public XfsThreePresenter createPresenter() {
        return new XfsThreePresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.upload1, R.id.upload2, R.id.upload3, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // For example, with two photos uploaded and the third still empty, the toast asks
                // for the identity details to be completed and nothing is sent.
                if (!img_str1.equals("") && !img_str2.equals("") && !img_str3.equals("")) {
                    xfs_map.put("legal_face_img", img_str1);
                    xfs_map.put("legal_opposite_img", img_str2);
                    xfs_map.put("legal_hand_img", img_str3);
                    if (userBean != null) {
                        xfs_map.put("member_id", userBean.getMember_id());
                        xfs_map.put("member_token", userBean.getMember_token());
                    }
                    getPresenter().getapplyXfs(xfs_map);
                    // The loading overlay stays up until applyXfs or onError hides it.
                    LoadingUtil.showNoLoading(getActivity(), "提交中...");
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), "请完善身份信息");
                }
                break;
            case R.id.upload1:
                // The slot is recorded before the picker opens because the picked image only comes
                // back later, through onActivityResult.
                img_type = "upload1";
                show_img();
                break;
            case R.id.upload2:
                img_type = "upload2";
                show_img();
                break;
            case R.id.upload3:
                img_type = "upload3";
                show_img();
                break;
        }
    }

    //打开相册
    protected void show_img() {
        String outDirPath = BoxingFileHelper.getCacheDir(context);
        // An empty cache path means there is nowhere to crop into, so the picker is not opened,
        // though img_type already names the tapped slot.
        if (TextUtils.isEmpty(outDirPath)) {
            ToastUtils.showToast(context.getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // The crop output goes to a new file named by the current millis, e.g. 1234.jpg at millis
        // 1234, so each pick writes a separate file.
        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(outDirPath)
                .appendPath(String.format(Locale.US, "%s.jpg", System.currentTimeMillis()))
                .build();
        BoxingConfig singleCropImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .withCropOption(new BoxingCropOption(uri))
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 1 is the one that onActivityResult checks for.
        Boxing.of(singleCropImgConfig).withIntent(context, BoxingActivity.class).start(this, 1);
    }

    /**
     * Shrinks the picked image to 480x480 and uploads it; onLoad gets the stored path.
     */
    private void upimg() {
        // The shrunk copy is written to a separate file in the external cache dir, with its own
        // millis-based name.
        String newPath = context.getExternalCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        ImageFactory imageFactory = new ImageFactory();
        Bitmap bitmap = imageFactory.ratio(path, 480, 480);
        try {
            imageFactory.storeImage(bitmap, newPath);
        } catch (FileNotFoundException e) {
            // A failed store is only logged, and the upload below is still built from newPath.
            e.printStackTrace();
        } finally {
            // The bitmap is recycled once the store has been tried, whether it worked or not.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        File file = new File(newPath);
        // A single multipart form part named "file" carries the image.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        getPresenter().getUpload(requestBody);
        // mProgressDialog marks uploads only; onLoad or onError dismisses it.
        mProgressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so a slot keeps its earlier preview
        // and string.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            // An ImageMedia gives its thumbnail path; any other media gives its plain path.
            if (medias.get(0) instanceof ImageMedia) {
                path = ((ImageMedia) medias.get(0)).getThumbnailPath();
            } else {
                path = medias.get(0).getPath();
            }
            // The preview is placed before the upload answers, so a failed upload leaves a preview
            // with no string, and submit still refuses.
            switch (img_type) {
                case "upload1":
                    BoxingMediaLoader.getInstance().displayThumbnail(upload1, path, 480, 480);
                    break;
                case "upload2":
                    BoxingMediaLoader.getInstance().displayThumbnail(upload2, path, 480, 480);
                    break;
                case "upload3":
                    BoxingMediaLoader.getInstance().displayThumbnail(upload3, path, 480, 480);
                    break;
            }
            upimg();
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
        // Both indicators are closed because the failure may come from an upload or from the
        // submit.
        mProgressDialog.dismiss();
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onLoad(String message) {
        mProgressDialog.dismiss();
        // The answer goes to whichever slot img_type names when it arrives; e.g. after tapping
        // upload2, the returned string is stored in img_str2.
        switch (img_type) {
            case "upload1":
                img_str1 = message;
                break;
            case "upload2":
                img_str2 = message;
                break;
            case "upload3":
                img_str3 = message;
                break;
        }
    }

    @Override
    public void applyXfs(String message) {
        LoadingUtil.hideLoading();
        // A null message only hides the overlay and keeps the screen open for another try.
        if (message != null) {
            ToastUtils.showToast(context.getApplicationContext(), message);
            // The earlier steps close on "apply_success"; the result screen follows.
            EventBus.getDefault().post(new MessageEvent("apply_success"));
            // Key 291 is the same one XfsOneFragment opens for an application that was not
            // refused.
            startContent(291, "");
            finish();
        }
    }

    @Override
    public void applyMerchants(String message) {

    }

    @Override
    public void MerchantsDetail(MerchantsBean merchantsBean) {

    }

    @Override
    public void UserMerchantsDetail(List<MerchantsBean> list) {

    }
}
