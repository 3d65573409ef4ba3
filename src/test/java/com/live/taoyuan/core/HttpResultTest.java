package com.live.taoyuan.core;

import com.live.taoyuan.App;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.bean.OrderCount;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.presenter.mine.MinePresenter;
import com.live.taoyuan.mvp.view.mine.IMineView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The HttpResult contract under every presenter: data reaches the view's callback, and a failed
 * result reaches onError with the server's own text.
 */
public class HttpResultTest extends AppTestBase {

    private UserBean user;
    private Throwable error;

    private final IMineView view = new IMineView() {
        @Override public void onGetUser(UserBean userBean) { user = userBean; }
        @Override public void onOrderCount(OrderCount orderCount) { }
        @Override public void onOrderCountline(OrderCount orderCount) { }
        @Override public void showProgress() { }
        @Override public void onCompleted() { }
        @Override public void onError(Throwable throwable) { error = throwable; }
    };

    private MinePresenter presenter() {
        MinePresenter presenter = new MinePresenter((App) RuntimeEnvironment.getApplication());
        presenter.attachView(view);
        return presenter;
    }

    private Map<String, String> member(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", "1");
        params.put("member_token", token);
        return params;
    }

    @Test
    public void dataReachesTheView() throws Exception {
        presenter().getUser(member("token13800000001"));
        waitUntil(() -> user != null || error != null);
        assertNull(error);
        assertEquals("13800000001", user.getMember_account());
    }

    @Test
    public void aFailedResultReachesOnErrorWithTheServersText() throws Exception {
        presenter().getUser(member("wrong"));
        waitUntil(() -> error != null);
        assertEquals("token failed", error.getMessage());
        assertNull(user);
    }
}
