/*
 * Shows five tab fragments in one container and keeps one fragment per tab in an array that uses
 * the same indexes as TAB_IDS. A RadioGroup change maps the checked id to an index. showTab then
 * hides every other created fragment, and either adds the chosen one on first use or shows it
 * again. In onCreate the fragments are looked up by the tags "tab0" to "tab4", so fragments the
 * FragmentManager restored are reused instead of being added twice. EventBus messages and
 * permission results feed into the same tab state.
 */
package com.live.taoyuan;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.mvp.fragment.cart.CartFragment;
import com.live.taoyuan.mvp.fragment.find.FindFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.fragment.mine.MineFragment;
import com.live.taoyuan.mvp.fragment.nearby.NearbyFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the tabs 首页, 附近, 发现, 购物车 and 我的. Each tab's fragment is added the first
 * time it is chosen and then shown or hidden. FirstEvent "home" and "cart" choose those tabs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Order matters: each id's position is the tab index used by fragments, by newTab and by the
     * "tab" + index tags.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_nearby, R.id.rb_find, R.id.rb_cart, R.id.rb_mine};

    /**
     * A slot stays null until its tab is first shown or a restored fragment is found by its tag.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup rgTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < fragments.length; i++) {
            // findFragmentByTag returns null on a fresh start, which leaves the slot for showTab
            // to fill.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Checking home fires the listener, so tab 0 is built and shown at start.
        rgTab.check(R.id.rb_home);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new fragment for an index; only showTab calls it, and only when that slot is empty.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return NearbyFragment.newInstance();
            case 2:
                return FindFragment.newInstance();
            case 3:
                return CartFragment.newInstance();
            // Index 4, and any index not listed above, yields the mine tab.
            default:
                return MineFragment.newInstance();
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Hiding the others before adding keeps only one tab visible in the shared container.
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // commit runs the transaction later, but fragments[index] is already set, so a quick
        // second call shows the fragment instead of adding it again.
        ft.commit();
    }

    /**
     * "home" and "cart" come from the detail screens that reopen this activity; other messages
     * belong to other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // This reuses the listener path to showTab; checking the tab that is already checked fires
        // no callback and changes nothing.
        if ("home".equals(event.getMsg())) {
            rgTab.check(R.id.rb_home);
        } else if ("cart".equals(event.getMsg())) {
            rgTab.check(R.id.rb_cart);
        }
    }

    /**
     * The tabs ask for permissions through this activity, so the results are handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every created tab receives every result, so each tab must match requestCode itself; tabs
        // never opened are skipped.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the activity is not closed.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            super.onBackPressed();
        }
    }
}
