/*
 * Collects six identity and business photos for a merchant application and submits them together
 * with the fields passed in from earlier steps. Each image button records its slot in img_type and
 * opens a popup that offers the camera or the gallery. The picture comes back in onActivityResult,
 * where it is shown in its slot, passed through ImageFactory at 480 by 480, saved and queued as a
 * multipart upload. Uploads go to the presenter one at a time, and each reply (onLoad) or failure
 * (onError) settles the oldest queued slot, whose string the reply becomes. Submitting needs all
 * six strings filled; the presenter answers in applyMerchants, which posts an event, calls
 * startShopfour and finishes.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import java.io.Serializable;

/**
 * Acts as the view for its own presenter: it calls getUpload and getapplyMerchants, and the
 * presenter answers through the IXfsThreeView callbacks below, of which only onError, onLoad and
 * applyMerchants do any work here.
 */
public class ShopThreeFragment extends BaseFragment<IXfsThreeView, XfsThreePresenter> implements IXfsThreeView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.upload1)
    ImageView upload1;
    @BindView(R.id.upload2)
    ImageView upload2;
    @BindView(R.id.upload3)
    ImageView upload3;
    @BindView(R.id.upload4)
    ImageView upload4;
    @BindView(R.id.upload5)
    ImageView upload5;
    @BindView(R.id.upload6)
    ImageView upload6;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Local file of the last gallery pick, set in onActivityResult and read by upimg; camera shots
     * use zxfile instead.
     */
    private String path = "";
    /**
     * Server replies for slots upload1 to upload6, in that order; an empty string means the slot
     * has no finished upload and blocks submit.
     */
    private String img_str1 = "";
    private String img_str2 = "";
    private String img_str3 = "";
    private String img_str4 = "";
    private String img_str5 = "";
    private String img_str6 = "";

    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * Target file for the camera; getFile gives it a new name each time the capture intent is
     * built, and the camera result handler reads, rewrites and uploads it.
     */
    private File zxfile;
    /**
     * Slot of the last image button tapped, "upload1" to "upload6"; it is copied into the queue
     * when an upload starts, so a later tap does not move uploads already waiting.
     */
    private String img_type = "";
    // The slots of the uploads still waiting for their reply, oldest first, and their bodies.
    private final LinkedList<String> upload_types = new LinkedList<>();
    /**
     * Grows and shrinks together with upload_types; its head is the body whose request is in
     * flight, and the rest wait in order.
     */
    private final LinkedList<RequestBody> upload_bodies = new LinkedList<>();
    /**
     * Fields from earlier steps, read from the arguments; submit adds the six image values and the
     * member's id and token before sending.
     */
    private Map<String, String> shop_map;
    private HashMap<String, String> map;
    private ProgressDialog dialog;
    private UserBean userBean;
    private String state;
    Unbinder unbinder;


    /**
     * Request code passed with the camera and storage permission request.
     */
    public final static int READ_CONTACTS_REQUEST_CODE = 0;
    /**
     * Matches the camera case in onActivityResult; the gallery picker uses 1.
     */
    public final static int CAMERA_REQUEST_CODE = 2;

    /**
     * The map travels in the arguments as a Serializable, so it must implement Serializable, as a
     * HashMap does, or the cast throws ClassCastException; initUI reads both values back.
     */
    public static ShopThreeFragment newInstance(String state, Map<String, String> map) {
        Bundle args = new Bundle();
        ShopThreeFragment fragment = new ShopThreeFragment();
        args.putString("state", state);
        args.putSerializable("shop_map", (Serializable) map);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo being taken and its slot come back with a fragment recreated meanwhile.
        if (savedInstanceState != null && savedInstanceState.getString("zxfile") != null) {
            zxfile = new File(savedInstanceState.getString("zxfile"));
            img_type = savedInstanceState.getString("img_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (zxfile != null) {
            outState.putString("zxfile", zxfile.getPath());
            outState.putString("img_type", img_type);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_three;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        shop_map = (Map<String, String>) getArguments().getSerializable("shop_map");
        titleTxt.setText("成为商家");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Init();
    }

    @Override
    public void initData() {
        // May be null; submit then sends the map without member_id and member_token.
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

    @OnClick({2131755585, 2131755586, 2131755587, 2131755588, 2131755589, 2131755590, 2131755257, 2131755349})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // All six slots must hold a server reply; a single empty one shows a toast and
                // sends nothing.
                if (!img_str1.equals("") && !img_str2.equals("") && !img_str3.equals("") && !img_str4.equals("") && !img_str5.equals("") && !img_str6.equals("")) {
                    // Slots map to keys out of order: 1 legal_img, 2 legal_hand_img, 3
                    // legal_face_img, 4 legal_opposite_img, 5 business_img1, 6 merchants_img.
                    shop_map.put("legal_img", img_str1);
                    shop_map.put("legal_face_img", img_str3);
                    shop_map.put("legal_opposite_img", img_str4);
                    shop_map.put("legal_hand_img", img_str2);
                    shop_map.put("business_img1", img_str5);
                    shop_map.put("merchants_img", img_str6);
                    if (userBean != null) {
                        shop_map.put("member_id", userBean.getMember_id());
                        shop_map.put("member_token", userBean.getMember_token());
                    }
                    getPresenter().getapplyMerchants(shop_map);
                    // The loading view stays up until applyMerchants or onError hides it.
                    LoadingUtil.showNoLoading(getActivity(), "提交中...");
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), "请完善身份信息");
                }

                break;
            // Each image button stores its slot before the popup opens, because the popup and the
            // picker answer later and read img_type only then.
            case R.id.upload1:
                img_type = "upload1";
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.upload2:
                img_type = "upload2";
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.upload3:
                img_type = "upload3";
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.upload4:
                img_type = "upload4";
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.upload5:
                img_type = "upload5";
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.upload6:
                img_type = "upload6";
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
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
        // mProgressDialog is shown for every upload and dismissed here too, because an upload
        // failure leaves it open otherwise; a failed upload gives up its slot as a reply would.
        mProgressDialog.dismiss();
        LoadingUtil.hideLoading();
        // With no upload pending, as after a failed submit, poll finds nothing and uploaded
        // returns an empty string, so no slot is changed.
        uploaded();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onLoad(String message) {
        // The server reply for the upload becomes the image value sent on submit for the slot that
        // started the upload.
        mProgressDialog.dismiss();
        // uploaded also sends the next queued body, so the next reply answers the following slot;
        // an empty string matches no case and fills nothing.
        switch (uploaded()) {
            case "upload1":
                img_str1 = message;
                break;
            case "upload2":
                img_str2 = message;
                break;
            case "upload3":
                img_str3 = message;
                break;
            case "upload4":
                img_str4 = message;
                break;
            case "upload5":
                img_str5 = message;
                break;
            case "upload6":
                img_str6 = message;
                break;
        }
    }

    @Override
    public void applyMerchants(String message) {
        // The loading view is hidden whatever the reply; a null message leaves the user on this
        // screen with no toast.
        LoadingUtil.hideLoading();
        if (message != null) {
            ToastUtils.showToast(context.getApplicationContext(), message);
            // Listeners on the default EventBus get apply_success before startShopfour runs with
            // an empty argument and the fragment finishes.
            EventBus.getDefault().post(new MessageEvent("apply_success"));
            startShopfour("");
            finish();
        }
    }

    @Override
    public void applyXfs(String message) {

    }

    @Override
    public void MerchantsDetail(MerchantsBean merchantsBean) {

    }

    @Override
    public void UserMerchantsDetail(List<MerchantsBean> userMerchantsBean) {

    }

    /**
     * Builds the photo source popup once; its backdrop and all three buttons dismiss it and clear
     * the slide-in animation that onViewClicked started.
     */
    public void Init() {
        pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.startlive_photo_pop, null, false);
        ll_popup = view.findViewById(R.id.ll_choose_photo);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside touchable lets a touch outside
        // the content close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView pz = view.findViewById(R.id.pz);
        TextView xc = view.findViewById(R.id.xc);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // The gallery path needs no permission check here; show_img only checks that
                // Boxing has a cache directory.
                show_img();
            }
        });
        pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 permissions are granted at run time; if either is missing, both are
                // requested and the camera is not opened on this tap, so taking a photo needs
                // another tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, READ_CONTACTS_REQUEST_CODE);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // getUri sets zxfile as a side effect and the camera writes the photo
                        // there, which is why the camera result reads zxfile and not the result
                        // intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri());
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri());
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    //打开相册
    protected void show_img() {
        // Without a cache directory the crop has nowhere to be written, so the picker is not
        // opened at all.
        String outDirPath = BoxingFileHelper.getCacheDir(context);
        if (TextUtils.isEmpty(outDirPath)) {
            ToastUtils.showToast(context.getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // The crop output is named by the current time in milliseconds, so each pick writes a new
        // file.
        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(outDirPath)
                .appendPath(String.format(Locale.US, "%s.jpg", System.currentTimeMillis()))
                .build();
        BoxingConfig singleCropImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .withCropOption(new BoxingCropOption(uri))
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 1 routes the result to the gallery case in onActivityResult; the config
        // picks one image and crops it.
        Boxing.of(singleCropImgConfig).withIntent(context, BoxingActivity.class).start(this, 1);
    }

    /**
     * Passes the gallery pick through ImageFactory at 480 by 480, writes the bitmap to a new cache
     * file and queues that file for upload; the file at path is not rewritten.
     */
    private void upimg() {
        // The name is the current time in milliseconds plus .jpg, appended directly to the cache
        // directory path string.
        String newPath = context.getExternalCacheDir().getPath() + System.currentTimeMillis() + ".jpg";
        ImageFactory imageFactory = new ImageFactory();
        Bitmap bitmap = imageFactory.ratio(path, 480, 480);
        try {
            imageFactory.storeImage(bitmap, newPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        File file = new File(newPath);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//自定义类型
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        upload(requestBody);
        // The dialog shown here is dismissed by onLoad or onError.
        mProgressDialog.show();

    }

    /** Sends one upload at a time, so that each reply answers the oldest slot still waiting. */
    private void upload(RequestBody requestBody) {
        upload_types.add(img_type);
        upload_bodies.add(requestBody);
        // A size of one means the queue was empty, so nothing is in flight and this body goes now;
        // otherwise uploaded sends it later. For example, picks for upload1 then upload3 queue
        // both, only the first is sent, and its reply fills img_str1 while starting the second.
        if (upload_bodies.size() == 1) {
            getPresenter().getUpload(requestBody);
        }
    }

    /** The oldest upload is answered: sends the next one and gives the slot of the answered one. */
    private String uploaded() {
        // The answered body is removed before peek, so peek yields the next waiting one; on an
        // empty queue poll returns null and no request is sent.
        upload_bodies.poll();
        if (!upload_bodies.isEmpty()) {
            getPresenter().getUpload(upload_bodies.peek());
        }
        // The slot leaves its queue only after the next request has gone out; an empty queue gives
        // an empty string, which matches no slot.
        return upload_types.isEmpty() ? "" : upload_types.remove();
    }

    /**
     * Gives the camera a file scheme Uri for EXTRA_OUTPUT, pointing at the zxfile that getFile has
     * just set.
     */
    private Uri getUri() {
        File file = getFile();
        //获取路径
        return Uri.fromFile(file);
    }


    /**
     * Creates DCIM/CameraDemo in public external storage when it is missing and names the file
     * with the yyyyMMddHHmmss pattern, so two captures started in the same second share a name.
     * Only the File object is made here; the camera writes the content.
     */
    private File getFile() {
        //获取SD卡
        File fileDri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //创建目录
        File filePath = new File(fileDri, "CameraDemo");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        //以时间为名命
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = simpleDateFormat.format(new Date());
        zxfile = new File(filePath.getPath() + File.separator + fileName + ".jpg");
        return zxfile;
    }

    /**
     * 选取照片后
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first media is read; a RESULT_OK from the picker is expected to
                    // carry at least one.
                    ArrayList<BaseMedia> medias = Boxing.getResult(data);
                    // An ImageMedia contributes its thumbnail path; any other media contributes
                    // its own path.
                    if (medias.get(0) instanceof ImageMedia) {
                        path = ((ImageMedia) medias.get(0)).getThumbnailPath();
                    } else {
                        path = medias.get(0).getPath();
                    }
                    // An img_type that matches no slot shows nothing, yet the picture is still
                    // uploaded and its reply fills no slot.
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
                        case "upload4":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload4, path, 480, 480);
                            break;
                        case "upload5":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload5, path, 480, 480);
                            break;
                        case "upload6":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload6, path, 480, 480);
                            break;
                    }
                    // Runs after the preview, so the slot shows the picture while its upload waits
                    // in the queue.
                    upimg();
                }
                break;
            case CAMERA_REQUEST_CODE:
                // 拍照返回显示图片
                if (resultCode == Activity.RESULT_OK) {
                    switch (img_type) {
                        case "upload1":
                            // zxfile is set when the capture intent was built, and kept across a
                            // recreation of the fragment.
                            BoxingMediaLoader.getInstance().displayThumbnail(upload1, zxfile.getPath(), 480, 480);
                            break;
                        case "upload2":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload2, zxfile.getPath(), 480, 480);
                            break;
                        case "upload3":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload3, zxfile.getPath(), 480, 480);
                            break;
                        case "upload4":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload4, zxfile.getPath(), 480, 480);
                            break;
                        case "upload5":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload5, zxfile.getPath(), 480, 480);
                            break;
                        case "upload6":
                            BoxingMediaLoader.getInstance().displayThumbnail(upload6, zxfile.getPath(), 480, 480);
                            break;
                    }
                    ImageFactory imageFactory = new ImageFactory();
                    // When storeImage succeeds, the ImageFactory output is written back over
                    // zxfile, so the upload sends that file rather than the camera's original
                    // bytes.
                    Bitmap bitmap = imageFactory.ratio(zxfile.getPath(), 480, 480);
                    try {
                        imageFactory.storeImage(bitmap, zxfile.getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)//自定义类型
                            .addFormDataPart("file", zxfile.getName(), RequestBody.create(MediaType.parse("image/*"), zxfile))
                            .build();
                    // Queued under img_type just like a gallery pick, so the reply fills the slot
                    // that was tapped before the camera opened.
                    upload(requestBody);
                    mProgressDialog.dismiss();
                }
                break;
        }
    }
}
