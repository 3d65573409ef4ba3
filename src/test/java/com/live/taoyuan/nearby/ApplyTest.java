/*
 * Walks the merchant and quantum merchant applications through an agreement page, a details form,
 * a photo step that uploads each picked picture, and a result screen. Uploads land in the
 * AppServer uploads table in the order they are picked. Each test reads the submitted application
 * back from merchantApplys or quantumApplys and matches its fields and image paths to that order.
 * Further tests cover missing-field toasts, uploads answered late, a refused second application,
 * screens that skip straight to a result, and the camera route with its permission request.
 */
package com.live.taoyuan.nearby;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.fragment.image.ShowPictureActivity;
import com.live.taoyuan.mvp.fragment.mine.ShopThreeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to be a merchant and a quantum merchant, step by step, against the server stand-in. */
public class ApplyTest extends AppTestBase {

    /**
     * The merchant photo step's six slots in tap order: the nth upload fills legal_img,
     * legal_hand_img, legal_face_img, legal_opposite_img, business_img1 and merchants_img in turn,
     * as the late-upload test checks.
     */
    private static final int[] SHOP_SLOTS = {R.id.upload1, R.id.upload2, R.id.upload3, R.id.upload4, R.id.upload5, R.id.upload6};

    /**
     * Clears the static location fields so a location set in one test does not carry into the
     * next.
     */
    @After
    public void forgetLocation() {
        HomeFragment.lag = "";
        HomeFragment.lat = "";
    }

    @Test
    public void merchantApplicationGoesFromAgreementThroughShopAndLicencesToItsResult() throws Exception {
        signIn("1");
        // These coordinates come back in the application as lng 111.487 and lat 28.907, with the
        // trailing zeros dropped.
        locateAt(111.4870, 28.9070);
        MainActivity main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_mine);
        click(main.getWindow().getDecorView(), R.id.tv_shangjia);
        ContentActivity one = follow(main);
        WebView web = (WebView) one.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The agreement page has to load the merchant agreement before the next button leads on.
        assertEquals("http://shop.example/html/merchants_agreement.html", shadowOf(web).getLastLoadedUrl());
        click(one.getWindow().getDecorView(), R.id.tv_next);

        ContentActivity two = follow(one);
        View form = two.getWindow().getDecorView();
        quiet();
        click(form, R.id.tv_xieyi);
        // The form's agreement link starts a screen carrying the same agreement address in
        // key_url.
        assertEquals("http://shop.example/html/merchants_agreement.html", shadowOf(two).getNextStartedActivity().getStringExtra("key_url"));
        type(form, R.id.edit_name, "周六");
        type(form, R.id.edit_phone, "13800000009");
        type(form, R.id.edit_shop, "沅水家电维修");
        type(form, R.id.edit_shop_addr, "建设路2号");
        click(form, R.id.tv_choose);
        pickRegion("湖南省", "常德市", "鼎城区");
        assertEquals("湖南省 常德市 鼎城区", text(form, R.id.tv_choose));
        click(form, R.id.tv_type);
        // Row 3 of the type dialog is the life service type, stored as button_merchants_type life.
        // Choosing it brings up the class dialog, where row 1 gives class_id 32.
        tapInDialog(two, "NewButtonTypeDialogFragment", 3);
        assertEquals("生活服务", text(form, R.id.tv_type));
        tapInDialog(two, "LifeClassDialogFragment", 1);
        click(form, R.id.add_next);

        // A rotation on the photos step keeps what the shop step entered.
        ContentActivity three = recreate(follow(two));
        File photo = photo();
        for (int slot : SHOP_SLOTS) {
            click(three.getWindow().getDecorView(), slot);
            // Each slot opens a popup, and its xc entry starts the picker that answerPicker then
            // answers.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xc).performClick();
            idle();
            answerPicker(three, photo);
        }
        // There is one upload per slot, six in all, before anything is submitted.
        assertEquals(6, AppServer.store().table("uploads").size());
        click(three.getWindow().getDecorView(), R.id.tv_submit);
        waitForToast("申请已提交,请等待审核");
        assertTrue(three.isFinishing());
        // A successful submit finishes the photo screen along with the form and agreement screens
        // behind it.
        assertTrue(two.isFinishing() && one.isFinishing());

        JsonObject apply = AppServer.store().where("merchantApplys", "member_id", "1").get(0);
        assertEquals("沅水家电维修", Store.str(apply, "merchants_name"));
        assertEquals("周六", Store.str(apply, "contact_name"));
        assertEquals("life", Store.str(apply, "button_merchants_type"));
        assertEquals("32", Store.str(apply, "class_id"));
        assertEquals("鼎城区", Store.str(apply, "merchants_country"));
        assertEquals("111.487", Store.str(apply, "lng"));
        assertEquals("28.907", Store.str(apply, "lat"));
        // Upload 4, from the fifth slot, fills business_img1, and upload 1, from the second slot,
        // fills legal_hand_img, following the tap order of SHOP_SLOTS.
        assertEquals(Store.str(AppServer.store().table("uploads").get(4), "img_path"), Store.str(apply, "business_img1"));
        assertEquals(Store.str(AppServer.store().table("uploads").get(1), "img_path"), Store.str(apply, "legal_hand_img"));

        // After the submit the result screen follows and shows the waiting state.
        ContentActivity four = follow(three);
        waitUntil(() -> "申请已提交，等待审核".equals(text(four.getWindow().getDecorView(), R.id.tv_state)));
    }

    @Test
    public void quantumApplicationGoesFromAgreementThroughIdCardsToItsResult() throws Exception {
        signIn("1");
        // Screen 288 opens the quantum agreement directly, without going through the mine tab.
        ContentActivity one = open(288, null);
        WebView web = (WebView) one.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://shop.example/html/quantum_agreement.html", shadowOf(web).getLastLoadedUrl());
        quiet();
        // Loading the agreement raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(one.getWindow().getDecorView(), R.id.tv_next);

        ContentActivity two = follow(one);
        View form = two.getWindow().getDecorView();
        type(form, R.id.edit_name, "王小二");
        type(form, R.id.edit_phone, "13800000001");
        click(form, R.id.tv_choose);
        pickRegion("湖南省", "常德市", "武陵区");
        type(form, R.id.edit_addr, "朗州路8号");
        click(form, R.id.add_next);

        ContentActivity three = follow(two);
        File photo = photo();
        // The quantum photo step has three slots, and a tap goes straight to the picker with no
        // popup in between.
        for (int slot : new int[]{R.id.upload1, R.id.upload2, R.id.upload3}) {
            click(three.getWindow().getDecorView(), slot);
            answerPicker(three, photo);
        }
        click(three.getWindow().getDecorView(), R.id.tv_submit);
        waitForToast("申请已提交,请等待审核");
        assertTrue(three.isFinishing() && two.isFinishing() && one.isFinishing());
        JsonObject apply = AppServer.store().where("quantumApplys", "member_id", "1").get(0);
        assertEquals("王小二", Store.str(apply, "contact_name"));
        assertEquals("朗州路8号", Store.str(apply, "quantum_address"));
        // In the quantum application the third slot's upload fills legal_hand_img.
        assertEquals(Store.str(AppServer.store().table("uploads").get(2), "img_path"), Store.str(apply, "legal_hand_img"));

        ContentActivity four = follow(three);
        waitUntil(() -> "申请已提交，等待审核".equals(text(four.getWindow().getDecorView(), R.id.tv_state)));
    }

    @Test
    public void formsNameTheFirstMissingFieldOrPhoto() throws Exception {
        signIn("1");
        View shop = open(309, null).getWindow().getDecorView();
        // Each row pairs the toast expected after pressing next with the value typed into the
        // matching fields entry first, so each toast names the next field still missing. For
        // example, row 1 types a name into edit_name, and next then asks for the phone. Row 0
        // presses next on the empty form, and row 4 picks a region instead of typing.
        String[][] steps = {{"请输入姓名", ""}, {"请输入联系电话", "周六"}, {"请输入店铺名称", "13800000009"},
                {"请选择所在地区", "小店"}, {"请输入店铺详细地址", ""}, {"请选择分类", "建设路2号"}};
        // Entry 0 is never typed into, because step 0 only presses next.
        int[] fields = {0, R.id.edit_name, R.id.edit_phone, R.id.edit_shop, R.id.tv_choose, R.id.edit_shop_addr};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] == R.id.tv_choose) {
                click(shop, R.id.tv_choose);
                pickRegion("湖南省", "常德市", "鼎城区");
            } else if (i > 0) {
                type(shop, fields[i], steps[i][1]);
            }
            click(shop, R.id.add_next);
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }

        // Everything on the quantum form except the region is filled, so the region toast fires
        // and no next screen starts.
        ContentActivity quantum = open(289, null);
        View xfs = quantum.getWindow().getDecorView();
        type(xfs, R.id.edit_name, "王小二");
        type(xfs, R.id.edit_phone, "13800000001");
        type(xfs, R.id.edit_addr, "朗州路8号");
        click(xfs, R.id.add_next);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quantum).getNextStartedActivity());

        Bundle extras = new Bundle();
        // The merchant photo step is opened directly with an empty shop_map extra, so no form
        // values reach it.
        extras.putSerializable("shop_map", new HashMap<String, String>());
        ContentActivity three = open(310, extras);
        click(three.getWindow().getDecorView(), R.id.upload1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xc).performClick();
        idle();
        answerPicker(three, photo());
        click(three.getWindow().getDecorView(), R.id.tv_submit);
        // With only one photo picked, submit just raises a toast and no application is stored.
        assertEquals("请完善身份信息", ShadowToast.getTextOfLatestToast());
        assertTrue(AppServer.store().where("merchantApplys", "member_id", "1").isEmpty());
    }

    @Test
    public void aPhotoStillUploadingWhenTheNextSlotIsPickedKeepsToItsOwnSlot() throws Exception {
        signIn("1");
        Bundle extras = new Bundle();
        extras.putSerializable("shop_map", new HashMap<String, String>());
        ContentActivity three = open(310, extras);
        File photo = photo();
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(photo.getPath()));
        // Here the fragment is driven directly, so each pick is answered through onActivityResult
        // with request code 1 instead of through answerPicker.
        ShopThreeFragment form = screen(three);
        for (int slot : SHOP_SLOTS) {
            // Each slot is tapped and its photo handed over with no idling in between (so past
            // the taps' debouncing), and no upload has its answer yet when the next slot is tapped.
            form.onViewClicked(three.findViewById(slot));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xc).performClick();
            form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        }
        // All six uploads are answered only after every slot was tapped, so the test waits for all
        // of them before submitting.
        waitUntil(() -> AppServer.store().table("uploads").size() == SHOP_SLOTS.length);
        quiet();
        click(three.getWindow().getDecorView(), R.id.tv_submit);
        waitForToast("申请已提交,请等待审核");
        JsonObject apply = AppServer.store().where("merchantApplys", "member_id", "1").get(0);
        String[] keys = {"legal_img", "legal_hand_img", "legal_face_img", "legal_opposite_img", "business_img1", "merchants_img"};
        // Upload i has to fill key i even though later slots were tapped before it answered, so
        // each result stays with the slot that was current when its photo was picked.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(Store.str(AppServer.store().table("uploads").get(i), "img_path"), Store.str(apply, keys[i]));
        }
    }

    @Test
    public void aPendingApplicationRefusesASecondOneOnTheScreen() throws Exception {
        // A waiting quantum application for member 1 is in the store before the screen is used.
        JsonObject pending = new JsonObject();
        pending.addProperty("member_id", "1");
        pending.addProperty("apply_state", "wait_review");
        AppServer.store().insert("quantumApplys", "quantum_apply_id", pending);
        signIn("1");
        Bundle extras = new Bundle();
        extras.putSerializable("xfs_map", new HashMap<String, String>());
        // Screen 290 opens the quantum photo step directly, with an empty xfs_map.
        ContentActivity three = open(290, extras);
        for (int slot : new int[]{R.id.upload1, R.id.upload2, R.id.upload3}) {
            click(three.getWindow().getDecorView(), slot);
            answerPicker(three, photo());
        }
        click(three.getWindow().getDecorView(), R.id.tv_submit);
        waitForToast("您已提交申请,请等待审核");
        assertFalse(three.isFinishing());
        // The refusal leaves the screen open with no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, AppServer.store().table("quantumApplys").size());
    }

    @Test
    public void anApplicationMadeShowsItsResultAndTheMerchantItsLicence() throws Exception {
        signIn("2");
        ContentActivity shop = open(308, null);
        // Member 2 already has an application, so the merchant screen finishes itself and the
        // result screen shows approval.
        waitUntil(shop::isFinishing);
        ContentActivity result = follow(shop);
        waitUntil(() -> "审核通过".equals(text(result.getWindow().getDecorView(), R.id.tv_state)));

        ContentActivity licence = open(354, null);
        quiet();
        // The licence screen's zhizhao view opens the picture viewer on the licence image address.
        click(licence.getWindow().getDecorView(), R.id.zhizhao);
        Intent shown = shadowOf(licence).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("http://shop.example/images/apply/license1.png", ((List<?>) shown.getSerializableExtra("imagelist")).get(0));

        signIn("3");
        ContentActivity quantum = open(288, null);
        waitUntil(quantum::isFinishing);
        ContentActivity quantumResult = follow(quantum);
        waitUntil(() -> "审核通过".equals(text(quantumResult.getWindow().getDecorView(), R.id.tv_state)));

        // Once member 3's stored application is marked refuse, screen 288 stays open and starts no
        // result screen.
        AppServer.store().find("quantumApplys", "member_id", "3").addProperty("apply_state", "refuse");
        ContentActivity again = open(288, null);
        quiet();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aCameraPhotoAsksForPermissionsThenIsUploaded() throws Exception {
        signIn("1");
        Bundle extras = new Bundle();
        extras.putSerializable("shop_map", new HashMap<String, String>());
        ContentActivity three = open(310, extras);
        click(three.getWindow().getDecorView(), R.id.upload3);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pz).performClick();
        idle();
        // Without the camera permission, the first tap only requests it and starts no capture.
        assertEquals(Manifest.permission.CAMERA, shadowOf(three).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(three).getNextStartedActivityForResult().intent.getAction()));

        // Both permissions are granted before the second try.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The device's media store, which turns the camera's file address into a content one.
        final File[] scanned = new File[1];
        ContentProvider media = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // Keeps the file path the app asks the media store about, so the test can later
                // write the photo to that file.
                scanned[0] = new File(arg);
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
                return out;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering under MediaStore.AUTHORITY sends the app's media store calls to the provider
        // above.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        click(three.getWindow().getDecorView(), R.id.upload3);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pz).performClick();
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(three).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The test writes the camera's photo into the file the app named, since no real camera
        // runs.
        File shot = scanned[0];
        writePhoto(shot);
        // The screen is recreated while the camera is in front, and the photo comes back to the new one.
        screen(recreate(three)).onActivityResult(ShopThreeFragment.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        idle();
        waitUntil(() -> AppServer.store().table("uploads").size() == 1);
        // The upload's path ends with the captured file's name, so the recreated screen still knew
        // which file was chosen before recreation.
        assertTrue(Store.str(AppServer.store().table("uploads").get(0), "img_path").endsWith(shot.getName()));
    }

    /**
     * Idles so the dialog fragment is showing, finds it by tag, waits for its list to have rows,
     * then taps the row at position.
     */
    private void tapInDialog(ContentActivity activity, String tag, int position) throws Exception {
        idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        tap(list, position, 0);
    }

    /** Answers the picker that the screen started with the photo, then waits for its upload. */
    private void answerPicker(Activity screen, File photo) throws Exception {
        // The screen must have started the Boxing picker, or the test fails here.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BoxingActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(photo.getPath()));
        // The photo comes back as the Boxing result list, delivered against the picker's own
        // intent.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        idle();
        // The latest dialog closing marks the upload as done, so the next slot is tapped only
        // after this one has finished.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Every call rewrites the same cache file, so all slots upload identical content under one
     * name.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        writePhoto(file);
        return file;
    }

    private static void writePhoto(File file) throws Exception {
        // Creates the parent folder if it is missing, as it can be for the file the camera path
        // names.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 600 by 600 ARGB_8888 bitmap compressed as a lossless PNG.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
