package com.live.taoyuan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.util.SpSingleInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started fresh for each test on the
 * address of the api_base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every launched activity is kept here so stopAll can tear it down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The port is taken from api_base_url so the app's requests reach AppServer.
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        AppServer.start(base.getPort());
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Closing an activity the screen finished itself can throw; that is ignored.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the screen itself
            }
        }
        // The server stops only after the activities are gone.
        AppServer.stop();
    }

    /** Opens ContentActivity on the screen of the given key, as the startXxx helpers do. */
    protected ContentActivity open(int key, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        // This extra picks which screen ContentActivity shows.
        intent.putExtra("key_fragment", key);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(ContentActivity.class, intent);
    }

    protected <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        // setup runs create, start and resume; idle then runs whatever those posted to the main
        // looper.
        controller.setup();
        idle();
        return controller.get();
    }

    /** Recreates a launched activity as the system does on a rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A recreate(A activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (A) controller.get();
            }
        }
        // Only activities launched through this class can be recreated.
        throw new AssertionError("not launched here");
    }

    /**
     * Rotates a screen once it shows the given text, and waits until the recreated screen shows all
     * the texts that it showed before.
     */
    protected <A extends Activity> A rotate(A activity, String loaded) throws Exception {
        // Waits for the loaded text, then for no request in flight, so the snapshot compares
        // finished screens.
        waitUntil(() -> find(root(activity), loaded) != null);
        quiet();
        List<String> before = texts(activity);
        A again = recreate(activity);
        // Texts are compared in layout order, so a moved or missing label fails the wait.
        waitUntil(() -> before.equals(texts(again)));
        return again;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView text : all(root(activity), TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The screen that ContentActivity shows. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F screen(ContentActivity activity) {
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests reach the stand-in and their answers reach the screen. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds. The 10 ms sleeps let OkHttp threads run, and idle delivers
        // their answers posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** Waits until no request is under way and the answers have reached the screen. */
    protected void quiet() throws Exception {
        // Done once no call has been running for 300 ms; any running call restarts the clock.
        final long[] since = {System.currentTimeMillis()};
        waitUntil(() -> {
            if (((App) RuntimeEnvironment.getApplication()).getAppComponent().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    /** Asks for the next page with the server down, then brings it back with its data and binds the list again. */
    protected void failLoadMoreThenRetry(RecyclerView list, Runnable data) throws Exception {
        // The list must be a direct child of a SwipeRefreshLayout, or this cast fails.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        AppServer.stop();
        swipe.setRefreshing(true); // the failure's onError stops it
        // Scrolling to the last row is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        waitUntil(() -> !swipe.isRefreshing());
        // data runs after the restart so it lands in the running server.
        startServer();
        data.run();
        list.getAdapter().notifyDataSetChanged();
        idle();
    }

    protected void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs a seeded member in, as a login would have left it. */
    protected UserBean signIn(String memberId) {
        // Parses the seeded members record into UserBean, the same shape a login stores.
        UserBean user = new Gson().fromJson(AppServer.store().find("members", "member_id", memberId), UserBean.class);
        SpSingleInstance.getSpSingleInstance().setUserBean(user);
        return user;
    }

    /** Taps a row of a list (childId 0) or a view in it, with touch events as a finger would. */
    protected void tap(RecyclerView list, int position, int childId) {
        touch(list, position, childId, false);
    }

    /** Holds a finger on a row of a list until it is a long press. */
    protected void longPress(RecyclerView list, int position) {
        touch(list, position, 0, true);
    }

    private void touch(RecyclerView list, int position, int childId, boolean hold) {
        View row = row(list, position);
        // childId 0 means the row itself.
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Events go to the list, so coordinates are relative to it. For example, a 200 px wide
        // target at window x 100 in a list at x 0 gives x = 200.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Holding for twice the long-press timeout lets the long-press callback fire before
            // the finger lifts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opens the ContentActivity screen that the given activity started last. */
    protected ContentActivity follow(Activity from) {
        idle();
        // Takes the started intent off the queue; a second follow needs a new start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return launch(ContentActivity.class, next);
    }

    protected static int rows(RecyclerView list) {
        // Counts adapter data, not laid-out rows; the adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row at a position of a list, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        // Rows off screen are not laid out, and findViewByPosition would return null for them.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the button of the given word in the dialog shown last (LemonHello confirm). */
    protected void answer(String word) {
        // The button is found by its text, so the word must match exactly.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        assertNotNull("no button " + word, button);
        button.performClick();
        idle();
    }

    /**
     * Returns the first TextView in layout order whose text equals word, or null.
     */
    private static View find(View view, String word) {
        for (TextView text : all(view, TextView.class)) {
            if (word.equals(text.getText().toString())) {
                return text;
            }
        }
        return null;
    }

    /** The views of a type under a view, in layout order. */
    protected static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Includes the view itself, then its children depth first.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Fills the region picker shown last (province, city, district) and confirms it. */
    protected void pickRegion(String... region) {
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = all(picker.getWindow().getDecorView(), EditText.class);
        // Fields are filled in layout order; more names than fields throws.
        for (int i = 0; i < region.length; i++) {
            fields.get(i).setText(region[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Puts the device at a place, with the location permission granted. */
    protected static void locateAt(double lng, double lat) {
        // Grants the permission and enables GPS, so the app can read this as the last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lng);
        here.setLatitude(lat);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Answers the image picker that the activity started with one picked image file, and returns it. */
    protected File pickImage(Activity activity) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(image.getAbsolutePath()));
        // Returns the list under Boxing.EXTRA_RESULT, as the picker does.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        idle();
        return image;
    }
}
