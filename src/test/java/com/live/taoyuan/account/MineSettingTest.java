/*
 * Drives MainActivity's Mine tab and the settings screen through the inherited AppTestBase
 * helpers. Each test signs in a member from the AppServer store, sometimes edits a store row
 * before launch, and then checks the views and the intents that taps start. Loaded data arrives
 * after launch, so each test waits on text a request fills in before asserting anything that
 * depends on it. A role change is made by signing in another id and posting an updata_info event,
 * and the already-open tab picks that change up. The last test calls the API service directly and
 * blocks on its first result.
 */
package com.live.taoyuan.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.taoyuan.App;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.util.SpSingleInstance;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab (member, order counts, order lists) and Settings (cache size, sign out).
 */
public class MineSettingTest extends AppTestBase {

    /**
     * Clicks the Mine radio button and returns the window's decor view. Every later lookup in a
     * test searches from this root.
     */
    private View mineTab(MainActivity main) {
        View root = main.getWindow().getDecorView();
        click(root, R.id.rb_mine);
        return root;
    }

    @Test
    public void mineShowsTheMemberAndCountsEachOpeningItsOrderList() throws Exception {
        signIn("1");
        // Moving order 2 to the end state gives the end counter a value, which the wait below
        // expects to read 1.
        AppServer.store().find("orders", "order_id", "2").addProperty("order_state", "end");
        MainActivity main = launch(MainActivity.class, null);
        final View root = mineTab(main);
        // Waits until the name and two counters are filled, so the assertions below read loaded
        // data and not the layout's initial text.
        waitUntil(() -> "沅水用户".equals(text(root, R.id.tv_name)) && "1".equals(text(root, R.id.tv_wait_received_num))
                && "1".equals(text(root, R.id.tv_wait_end_num_line)));
        assertEquals("消费者", text(root, R.id.tv_role));
        assertEquals("1", text(root, R.id.tv_wait_assess_num));
        assertEquals(View.GONE, root.findViewById(R.id.tv_wait_pay_num).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_wait_pay_num_line).getVisibility());

        // ids and states are parallel arrays. Entry i is a row to tap and the state extra that its
        // order list must receive. The first five rows are one group and the last five are the
        // _line group.
        int[] ids = {R.id.tv_all_order, R.id.layout_wait_pay_order, R.id.layout_wait_send_order,
                R.id.layout_wait_received_order, R.id.layout_wait_assess_order, R.id.tv_all_order_line,
                R.id.layout_wait_pay_order_line, R.id.layout_wait_send_order_line,
                R.id.layout_wait_received_order_line, R.id.layout_wait_end_order_line};
        String[] states = {"", "wait_pay", "wait_send", "wait_receive", "wait_assessment",
                "", "wait_pay", "wait_send", "wait_receive", "end"};
        for (int i = 0; i < ids.length; i++) {
            click(root, ids[i]);
            Intent list = shadowOf(main).getNextStartedActivity();
            // Rows 0 to 4 open key 256 and rows 5 to 9 open key 341. For example, i = 9 is
            // layout_wait_end_order_line, which expects 341 with state end.
            assertEquals(i < 5 ? 256 : 341, list.getIntExtra("key_fragment", 0));
            // The all-orders rows pass an empty state, not null, so the comparison with "" holds.
            assertEquals(states[i], list.getStringExtra("state"));
        }
    }

    @Test
    public void merchantAndQuantumMembersSeeTheirRoleAndOpenTheirQr() throws Exception {
        signIn("2");
        MainActivity main = launch(MainActivity.class, null);
        final View root = mineTab(main);
        waitUntil(() -> "商家".equals(text(root, R.id.tv_role)));
        assertEquals(View.GONE, root.findViewById(R.id.tv_xiaofeishang).getVisibility());
        click(root, R.id.tv_erweima);
        // The QR screen is followed into a running activity so that its own view, loaded
        // separately, can be checked for the merchant's name.
        ContentActivity qr = follow(main);
        assertEquals(345, qr.getIntent().getIntExtra("key_fragment", 0));
        assertEquals("images/qr/merchants1.png", qr.getIntent().getStringExtra("state"));
        waitUntil(() -> "沅水小厨".equals(text(root(qr), R.id.tv_name)));

        // Member 3 is signed in and updata_info is posted, with no relaunch. The wait confirms
        // that the new role reached the tab that is already shown.
        signIn("3");
        EventBus.getDefault().post(new MessageEvent("updata_info"));
        waitUntil(() -> "消费商".equals(text(root, R.id.tv_role)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_shangjia).getVisibility());
        click(root, R.id.tv_erweima);
        // This time the QR intent is read straight from the shadow without following it, because
        // only its state extra matters.
        assertEquals("images/qr/quantum3.png", shadowOf(main).getNextStartedActivity().getStringExtra("state"));
    }

    @Test
    public void serviceCallAsksForThePermissionAndOffersTheCallOnceGranted() throws Exception {
        // Location is allowed, so that the home tab asks for no permission of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        click(mineTab(main), R.id.tv_kefu_phone);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Robolectric's grant does not invoke the activity's callback. The result is therefore
        // delivered by hand, reusing the request code and permissions that the shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Pending main-thread work is run first so the confirm dialog exists before its button is
        // answered. Only after that answer is the call intent expected.
        idle();
        answer("确定");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }

    @Test
    public void settingsShowsAndClearsTheCacheAndSignsOut() throws Exception {
        signIn("1");
        // A 2048-byte file in the cache dir should make the size label read 2.00KB, that is 2048 /
        // 1024 with two decimals.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        ContentActivity activity = open(273, null);
        View v = screen(activity).getView();
        assertEquals("2.00KB", text(v, R.id.tv_cache));
        click(v, R.id.ll_cache);
        waitForToast("缓存已清除");
        assertEquals("0B", text(v, R.id.tv_cache));
        assertFalse(cached.exists());

        click(v, R.id.tv_logout);
        waitForToast("已退出登录");
        SpSingleInstance.init(RuntimeEnvironment.getApplication()); // as after a restart
        // Because the singleton is reinitialised first, the null user read here reflects what was
        // persisted at sign-out.
        assertNull(SpSingleInstance.getSpSingleInstance().getUserBean());
        assertTrue(activity.isFinishing());

        // A fresh main screen: the Mine tab shows no member, and its rows ask nothing of one.
        Intent fresh = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks that this flag is set, whatever other flags
        // come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, fresh.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity main = launch(MainActivity.class, fresh);
        View mine = mineTab(main);
        // The QR row is tapped before the records row, so if the QR tap had started an activity,
        // follow would return that one and the key 352 check would fail.
        click(mine, R.id.tv_erweima);
        click(mine, R.id.tv_pay_jl);
        ContentActivity records = follow(main);
        assertEquals(352, records.getIntent().getIntExtra("key_fragment", 0));
        assertEquals(0, rows((RecyclerView) records.findViewById(R.id.mRecyclerView)));
    }

    @Test
    public void anExpiredOrMissingMemberIsSentToLoginOnce() throws Exception {
        signIn("1");
        // Changing the stored token leaves the saved member's token stale, so the tab's requests
        // are refused as expired.
        AppServer.store().find("members", "member_id", "1").addProperty("member_token", "other");
        MainActivity main = launch(MainActivity.class, null);
        mineTab(main);
        waitForToast("账号过期，请重新登录");
        Thread.sleep(500); // the other two requests fail the same way
        idle();
        int logins = 0;
        // Drains every started intent and counts those with key 265. If the other refused requests
        // each opened a login screen, the count would exceed 1.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            logins += started.getIntExtra("key_fragment", 0) == 265 ? 1 : 0;
        }
        assertEquals(1, logins);

        // With no saved member, the settings pay-password row starts key 265 instead of the screen
        // PasswordTest reaches from it.
        SpSingleInstance.getSpSingleInstance().setUserBean(null);
        ContentActivity settings = open(273, null);
        click(screen(settings).getView(), R.id.tv_pay_pwd);
        assertEquals(265, shadowOf(settings).getNextStartedActivity().getIntExtra("key_fragment", 0));
    }

    @Test
    public void qrOfAMerchantIsAskedForAtTheBaseAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("merchants_id", "1");
        // subscribeOn(io) plus toBlocking().first() runs the call off the test thread and waits
        // for its single result, so no looper has to be idled.
        HttpResult<String> qr = ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAPIService()
                .getErweima(params).subscribeOn(Schedulers.io()).toBlocking().first();
        assertEquals("images/qr/merchants1.png", qr.getData());
    }
}
