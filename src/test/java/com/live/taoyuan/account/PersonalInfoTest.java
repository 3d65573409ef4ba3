/*
 * Checks the screen opened with key 274. It loads member 1's account and nickname, edits the
 * nickname through UpdatePersonInfoDialogFragment, and uploads a picked image as the head image,
 * verifying each change in the AppServer store. The sheet is looked up in the support fragment
 * manager by its class's simple name, which is the tag the tests expect it to be shown under. A
 * signed-out tap must start key 265 exactly once, and a recreated activity must restore the sheet
 * together with its text.
 */
package com.live.taoyuan.account;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.dialog.UpdatePersonInfoDialogFragment;
import com.live.taoyuan.util.SpSingleInstance;

import org.junit.Test;

import java.io.File;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal info: the member's details, a new nickname through the bottom sheet and a new head image.
 */
public class PersonalInfoTest extends AppTestBase {

    /**
     * Reads a field of member 1's row from the server's store.
     */
    private String member1(String field) {
        return Store.str(AppServer.store().find("members", "member_id", "1"), field);
    }

    /**
     * Taps the nickname and returns the sheet's view. The fragment must be added by the time
     * findFragmentByTag runs; otherwise sheet is null and getView throws.
     */
    private View openSheet(ContentActivity activity) {
        click(screen(activity).getView(), R.id.tv_nick_name);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdatePersonInfoDialogFragment.class.getSimpleName());
        return sheet.getView();
    }

    @Test
    public void showsTheMemberAndChangesNameAndHeadImage() throws Exception {
        signIn("1");
        ContentActivity activity = open(274, null);
        final View v = screen(activity).getView();
        waitUntil(() -> "13800000001".equals(text(v, R.id.tv_account)));
        assertEquals("沅水用户", text(v, R.id.tv_nick_name));

        View sheet = openSheet(activity);
        assertEquals("沅水用户", text(sheet, R.id.edit_content));
        // The spaces around the name are trimmed, so both the label and the store receive only the
        // inner text.
        type(sheet, R.id.edit_content, " 新名字 ");
        click(sheet, R.id.tv_submit);
        waitUntil(() -> "新名字".equals(text(v, R.id.tv_nick_name)));
        assertEquals("新名字", member1("member_nick_name"));

        click(v, R.id.img_face);
        File photo = pickImage(activity);
        // The upload is stored under images/upload/ and ends with the picked file's name, and
        // exactly one uploads row is recorded.
        waitUntil(() -> member1("member_head_image").startsWith("images/upload/"));
        assertEquals(1, AppServer.store().table("uploads").size());
        assertTrue(member1("member_head_image").endsWith(photo.getName()));
    }

    @Test
    public void anEmptyNameIsRefusedAndASignedOutTapLeadsToLogin() throws Exception {
        signIn("1");
        ContentActivity activity = open(274, null);
        View sheet = openSheet(activity);
        // A name made only of spaces counts as empty, so it is refused and the stored nickname
        // stays unchanged.
        type(sheet, R.id.edit_content, "  ");
        click(sheet, R.id.tv_submit);
        waitForToast("请输入昵称");
        assertEquals("沅水用户", member1("member_nick_name"));

        SpSingleInstance.getSpSingleInstance().setUserBean(null);
        ContentActivity signedOut = open(274, null);
        click(screen(signedOut).getView(), R.id.img_face);
        assertEquals(265, shadowOf(signedOut).getNextStartedActivity().getIntExtra("key_fragment", 0));
        // A second null result shows that only the single login intent was started.
        assertNull(shadowOf(signedOut).getNextStartedActivity());
    }

    @Test
    public void aRotatedNameSheetKeepsTheName() throws Exception {
        signIn("1");
        ContentActivity activity = open(274, null);
        // Waiting for the loaded nickname first ensures the sheet opens already holding it.
        waitUntil(() -> "沅水用户".equals(text(screen(activity).getView(), R.id.tv_nick_name)));
        openSheet(activity);
        // recreate returns the new activity instance. The sheet is looked up there, and its edit
        // text must still carry the name.
        DialogFragment sheet = (DialogFragment) recreate(activity).getSupportFragmentManager()
                .findFragmentByTag(UpdatePersonInfoDialogFragment.class.getSimpleName());
        assertEquals("沅水用户", text(sheet.getView(), R.id.edit_content));
    }
}
