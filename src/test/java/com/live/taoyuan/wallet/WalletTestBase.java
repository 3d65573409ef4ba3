package com.live.taoyuan.wallet;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.pingplusplus.android.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet tests share: list rows, the pay-password dialog and the Ping++ round trip. */
abstract class WalletTestBase extends AppTestBase {

    static String balance(String memberId) {
        // This reads is_use, the usable balance, not the sum_amount total.
        return Store.str(AppServer.store().find("members", "member_id", memberId), "is_use");
    }

    /** Clicks the view that opens another list screen, opens that screen and waits for its rows. */
    RecyclerView follow(ContentActivity from, int id) throws Exception {
        click(root(from), id);
        ContentActivity next = follow(from);
        final RecyclerView list = (RecyclerView) next.findViewById(R.id.mRecyclerView);
        // This waits for at least one row, so the screen followed must already have records.
        waitUntil(() -> rows(list) > 0);
        return list;
    }

    /** The pay-password dialog the screen shows, or null. */
    static DialogFragment payDialog(ContentActivity screen) {
        // Every pay screen shows its password dialog under this one tag.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ZhuanzhangFragment");
    }

    void payPassword(ContentActivity screen, String password) {
        DialogFragment dialog = payDialog(screen);
        ((TextView) dialog.getDialog().findViewById(R.id.edit_pwd)).setText(password);
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        idle();
    }

    Intent waitForPayment(ContentActivity screen) throws Exception {
        final ShadowActivity shadow = shadowOf(screen);
        // This peeks without consuming, so a second call sees the same intent until something
        // takes it.
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent pay = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** Runs the Ping++ stand-in on the charge and hands its answer back to the screen. */
    void payWithStandIn(ContentActivity screen, Intent pay) {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // Robolectric does not pass the result back by itself, so the payment's result code and
        // intent are handed to the screen here.
        shadowOf(screen).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }
}
