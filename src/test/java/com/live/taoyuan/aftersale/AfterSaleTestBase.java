package com.live.taoyuan.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import appserver.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the after-sale tests: dialogs, started screens, the image picker and store rows. */
public abstract class AfterSaleTestBase extends AppTestBase {

    protected static Bundle state(String state) {
        Bundle extras = new Bundle();
        extras.putString("state", state);
        return extras;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static JsonObject row(String table, String idField, String id) {
        return AppServer.store().find(table, idField, id);
    }

    protected static String field(String table, String idField, String id, String field) {
        return appserver.Store.str(row(table, idField, id), field);
    }

    /** Taps the button of the given word in the dialog shown last (LemonHello confirm). */
    protected void answer(String word) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), word);
        assertNotNull("no button " + word, button);
        button.performClick();
        idle();
    }

    private static View find(View view, String word) {
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the ContentActivity screen that the given activity started last. */
    protected ContentActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return launch(ContentActivity.class, next);
    }

    /** Answers the image picker that the activity started with one picked image file. */
    protected void pickImage(Activity activity) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(image.getAbsolutePath()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        idle();
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    protected static boolean shown(RecyclerView list, int position, int id) {
        return list.getLayoutManager().findViewByPosition(position).findViewById(id).getVisibility() == View.VISIBLE;
    }
}
