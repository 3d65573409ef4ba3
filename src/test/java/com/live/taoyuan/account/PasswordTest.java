/*
 * Exercises the forgotten-password reset, the saved member's reset and the pay-password screen
 * against the AppServer store. Each test reads the SMS code the server last issued for PHONE and
 * then checks member 1's stored row directly. A screen is reached by opening a ContentActivity
 * with a key, typing into its fields and tapping. Success shows as a toast, a changed row and a
 * finishing activity. A refusal leaves the stored value at 123456, hides the progress view and
 * keeps the screen open.
 */
package com.live.taoyuan.account;

import android.view.View;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login password reset with an SMS code (typed phone, or the saved member's) and the pay password.
 */
public class PasswordTest extends AppTestBase {

    /**
     * Member 1's stored phone. lastSmsCode is keyed by it, and its masked form keeps the first
     * three and last four digits.
     */
    private static final String PHONE = "13800000001";

    /**
     * Reads a field of member 1's stored row as a string, so assertions see what the server saved
     * rather than what the screen shows.
     */
    private String member1(String field) {
        return Store.str(AppServer.store().find("members", "member_id", "1"), field);
    }

    /**
     * Fills the code and both password fields, then taps update. Callers rely on the screen
     * checking the empty code first, then the mismatch, and only then asking the server.
     */
    private void enterCodeAndPasswords(View v, String code, String password, String again) {
        type(v, R.id.edit_code, code);
        type(v, R.id.edit_password, password);
        type(v, R.id.edit_password2, again);
        click(v, R.id.tv_update);
    }

    @Test
    public void forgottenLoginPasswordIsResetWithTheCodeSentToTheTypedPhone() throws Exception {
        ContentActivity activity = open(278, null);
        View v = screen(activity).getView();
        type(v, R.id.edit_phone, PHONE);
        click(v, R.id.tv_get_code);
        waitForToast("发送成功");
        enterCodeAndPasswords(v, AppServer.lastSmsCode(PHONE), "newpass", "newpass");
        waitForToast("密码修改成功");
        assertEquals("newpass", member1("member_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedMemberResetsTheLoginPasswordWithACodeToTheMaskedPhone() throws Exception {
        signIn("1");
        ContentActivity activity = open(275, null);
        View v = screen(activity).getView();
        // No phone is typed on this screen. The code goes to the saved member's phone, so the wait
        // polls for a code issued to PHONE.
        assertEquals("138****0001", text(v, R.id.tv_phone));
        click(v, R.id.tv_get_code);
        waitUntil(() -> AppServer.lastSmsCode(PHONE) != null);
        enterCodeAndPasswords(v, AppServer.lastSmsCode(PHONE), "newpass", "newpass");
        waitForToast("密码修改成功");
        assertEquals("newpass", member1("member_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        ContentActivity activity = open(278, null);
        View v = screen(activity).getView();
        // Each tap below trips the next check in turn: no phone, an unregistered phone, an empty
        // code, mismatched passwords, and finally the server rejecting 000000.
        click(v, R.id.tv_get_code);
        waitForToast("请输入手机号");
        type(v, R.id.edit_phone, "13900000009");
        click(v, R.id.tv_get_code);
        waitForToast("该手机号未注册");
        type(v, R.id.edit_phone, PHONE);
        enterCodeAndPasswords(v, "", "newpass", "newpass");
        waitForToast("请输入验证码");
        enterCodeAndPasswords(v, "000000", "newpass", "newpass2");
        waitForToast("两次密码输入不一致");
        enterCodeAndPasswords(v, "000000", "newpass", "newpass");
        waitForToast("验证码错误");
        // A refused request still hides the progress view and leaves both the stored password and
        // the open screen as they were.
        assertEquals(View.GONE, v.findViewById(R.id.progress).getVisibility());
        assertEquals("123456", member1("member_password"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payPasswordIsSetFromSettingsWithTheCodeSentToTheMember() throws Exception {
        signIn("1");
        ContentActivity settings = open(273, null);
        click(screen(settings).getView(), R.id.tv_pay_pwd);
        ContentActivity activity = follow(settings);
        View v = screen(activity).getView();
        assertEquals("138****0001", text(v, R.id.tv_phone));
        click(v, R.id.tv_get_code);
        waitUntil(() -> AppServer.lastSmsCode(PHONE) != null);
        enterCodeAndPasswords(v, AppServer.lastSmsCode(PHONE), "112233", "112233");
        waitForToast("支付密码设置成功");
        assertEquals("112233", member1("member_pay_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutResetsOfTheSavedMembersPasswordsSendToLoginFirst() throws Exception {
        // Keys 275 and 372 both act on the saved member. With nobody signed in, both the code tap
        // and the submit must start key 265.
        for (int key : new int[]{275, 372}) {
            ContentActivity activity = open(key, null);
            View v = screen(activity).getView();
            click(v, R.id.tv_get_code);
            assertEquals(265, shadowOf(activity).getNextStartedActivity().getIntExtra("key_fragment", 0));
            // The code button still shows its initial label after the redirect.
            assertEquals("获取验证码", text(v, R.id.tv_get_code));
            enterCodeAndPasswords(v, "000000", "112233", "112233");
            assertEquals(265, shadowOf(activity).getNextStartedActivity().getIntExtra("key_fragment", 0));
            // Submitting while signed out also redirects, and it must not leave the progress view
            // showing.
            assertEquals(View.GONE, v.findViewById(R.id.progress).getVisibility());
        }
    }

    @Test
    public void payPasswordRefusalsReachTheScreen() throws Exception {
        signIn("1");
        ContentActivity activity = open(372, null);
        View v = screen(activity).getView();
        click(v, R.id.tv_get_code);
        waitUntil(() -> AppServer.lastSmsCode(PHONE) != null);
        // The value 12ab, four characters including letters, is refused with the six-digit toast,
        // and member 1's pay password stays 123456.
        enterCodeAndPasswords(v, AppServer.lastSmsCode(PHONE), "12ab", "12ab");
        waitForToast("支付密码为6位数字");
        assertEquals(View.GONE, v.findViewById(R.id.progress).getVisibility());
        assertEquals("123456", member1("member_pay_password"));
        assertFalse(activity.isFinishing());
    }
}
