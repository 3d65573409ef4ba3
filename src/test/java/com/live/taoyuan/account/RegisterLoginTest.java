/*
 * Drives the register screen (key 272) and the login screen (key 265) through their fields against
 * the AppServer store. Success is checked on both sides: the members table gets a new or updated
 * row, and SpSingleInstance holds a user bean whose id or token matches it, even after a re-init.
 * Refusals, whether they come from a field check or from the server, must leave no member saved,
 * the progress view hidden and the screen open. One login test first launches MainActivity on its
 * Mine tab, so that the tab can be seen picking up the member once login completes.
 */
package com.live.taoyuan.account;

import android.view.View;

import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.util.SpSingleInstance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register with an SMS code, log in, stay logged in and see the member on the Mine tab.
 */
public class RegisterLoginTest extends AppTestBase {

    /**
     * A phone with no member row. It is used for new registrations and checked to be still absent
     * after refusals.
     */
    private static final String NEW_PHONE = "13900000009";

    private View view(ContentActivity activity) {
        return screen(activity).getView();
    }

    @Test
    public void registersWithSmsCodeAndIsSignedIn() throws Exception {
        ContentActivity activity = open(272, null);
        View v = view(activity);
        type(v, R.id.edit_phone, NEW_PHONE);
        click(v, R.id.tv_get_code);
        waitForToast("发送成功");
        type(v, R.id.edit_code, AppServer.lastSmsCode(NEW_PHONE));
        type(v, R.id.edit_password, "abc123");
        type(v, R.id.edit_password2, "abc123");
        click(v, R.id.tv_register);
        waitForToast("注册成功");

        JsonObject member = AppServer.store().find("members", "member_account", NEW_PHONE);
        assertEquals("abc123", Store.str(member, "member_password"));
        // The saved user's id must equal the id the server gave the new row, so registering also
        // signs the member in.
        assertEquals(Store.str(member, "member_id"), SpSingleInstance.getSpSingleInstance().getUserBean().getMember_id());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logsInStaysLoggedInAndMineShowsTheMember() throws Exception {
        // Main is shown on the Mine tab before login, and no event is posted here. The tab must
        // pick up the saved member by itself.
        MainActivity main = launch(MainActivity.class, null);
        final View root = main.getWindow().getDecorView();
        click(root, R.id.rb_mine);
        ContentActivity activity = open(265, null);
        View v = view(activity);
        type(v, R.id.edit_phone, "13800000001");
        type(v, R.id.edit_password, "123456");
        click(v, R.id.tv_login);
        waitForToast("登录成功");
        assertTrue(activity.isFinishing());

        String token = Store.str(AppServer.store().find("members", "member_id", "1"), "member_token");
        // The stored token no longer matches the token-plus-phone value, so logging in replaced
        // it.
        assertNotEquals("token13800000001", token);
        SpSingleInstance.init(RuntimeEnvironment.getApplication()); // as after a restart
        // The bean reloaded after re-init carries the new token, so the token was persisted and
        // not only held in memory.
        assertEquals(token, SpSingleInstance.getSpSingleInstance().getUserBean().getMember_token());
        waitUntil(() -> "沅水用户".equals(text(root, R.id.tv_name)));
        assertEquals("消费者", text(root, R.id.tv_role));
    }

    @Test
    public void loginChecksItsFieldsShowsTheServersRefusalAndLinksOn() throws Exception {
        ContentActivity activity = open(265, null);
        View v = view(activity);
        // Each tap meets the next gap: a missing phone, a missing password, and then the server
        // refusing the wrong password.
        click(v, R.id.tv_login);
        waitForToast("请输入手机号");
        type(v, R.id.edit_phone, "13800000001");
        click(v, R.id.tv_login);
        waitForToast("请输入密码");
        type(v, R.id.edit_password, "wrong");
        click(v, R.id.tv_login);
        waitForToast("密码错误");
        assertEquals(View.GONE, v.findViewById(R.id.progress).getVisibility());
        assertNull(SpSingleInstance.getSpSingleInstance().getUserBean());
        assertFalse(activity.isFinishing());

        click(v, R.id.tv_register);
        assertEquals(272, shadowOf(activity).getNextStartedActivity().getIntExtra("key_fragment", 0));
        click(v, R.id.tv_forget);
        assertEquals(278, shadowOf(activity).getNextStartedActivity().getIntExtra("key_fragment", 0));
    }

    @Test
    public void registerChecksEachFieldInTurnBeforeAnyRequest() throws Exception {
        View v = view(open(272, null));
        click(v, R.id.tv_get_code);
        waitForToast("请输入手机号");
        type(v, R.id.edit_phone, NEW_PHONE);
        // Register is pressed rather than get-code, so the code check is reached without any SMS
        // request being made.
        click(v, R.id.tv_register);
        waitForToast("请输入验证码");
        type(v, R.id.edit_code, "123456");
        click(v, R.id.tv_register);
        waitForToast("请输入密码");
        type(v, R.id.edit_password, "abc123");
        click(v, R.id.tv_register);
        waitForToast("请输入确认密码");
        // Passwords abc123 and abc124 differ in one character, which trips only the confirm check,
        // the last one before any request.
        type(v, R.id.edit_password2, "abc124");
        click(v, R.id.tv_register);
        waitForToast("两次密码输入不一致");
        // The SMS log stays empty and no member row appears, so none of the checks above let a
        // request reach the server.
        assertTrue(AppServer.store().table("smsLog").isEmpty());
        assertNull(AppServer.store().find("members", "member_account", NEW_PHONE));
    }

    @Test
    public void registerRefusalsReachTheScreen() throws Exception {
        ContentActivity activity = open(272, null);
        View v = view(activity);
        // An already-registered phone is refused as early as the code request.
        type(v, R.id.edit_phone, "13800000001");
        click(v, R.id.tv_get_code);
        waitForToast("该手机号已注册");

        type(v, R.id.edit_phone, NEW_PHONE);
        // No code was ever issued to NEW_PHONE in this test, so 000000 is refused even though
        // every other field is valid.
        type(v, R.id.edit_code, "000000");
        type(v, R.id.edit_password, "abc123");
        type(v, R.id.edit_password2, "abc123");
        click(v, R.id.tv_register);
        waitForToast("验证码错误");
        assertEquals(View.GONE, v.findViewById(R.id.progress).getVisibility());
        assertNull(AppServer.store().find("members", "member_account", NEW_PHONE));
        assertNull(SpSingleInstance.getSpSingleInstance().getUserBean());
        assertFalse(activity.isFinishing());
    }
}
