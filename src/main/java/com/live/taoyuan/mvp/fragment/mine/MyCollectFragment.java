/*
 * Shows a two-tab favourites page, with goods on page 0 and shops on page 1, in a ViewPager linked
 * to a TabLayout. Each page has its own edit button, and only the current page's button is shown.
 * Tapping a button toggles its text between edit and done. It also sets the matching public static
 * state string and posts a FirstEvent through the default EventBus, so other components can switch
 * their edit mode.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.mvp.base.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏
 */

public class MyCollectFragment extends SimpleFragment {


    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    Unbinder unbinder;
    @BindView(R.id.rightTxt_one)
    TextView rightTxt_one;
    @BindView(R.id.rightTxt_two)
    TextView rightTxt_two;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<Fragment> listData;
    private List<CharSequence> listTitle;
    private String state;
    /**
     * Index of the page last reported by onPageScrolled. It is only ever 0 or 1, because the
     * adapter holds exactly two fragments.
     */
    public int currentPager = 0;
    /**
     * These two fields are static, so they hold "edit" or "finish" across every instance of this
     * fragment. Each one is updated only by its own button in onViewClicked.
     */
    public static String COLLECT_GOOD_STATE = "finish";
    public static String COLLECT_SHOP_STATE = "finish";


    public static MyCollectFragment newInstance(String state) {
        Bundle args = new Bundle();
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setArguments(args);
        args.putString("state", state);
        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initUI() {
        // The argument is present only when the fragment was built through newInstance. Otherwise
        // getArguments() returns null here.
        state = getArguments().getString("state");
        titleTxt.setText("我的收藏");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Page 0 is shown first, so only the goods button starts out visible. Both buttons start
        // with the edit label that onViewClicked compares against.
        rightTxt_one.setVisibility(View.VISIBLE);
        rightTxt_two.setVisibility(View.GONE);
        rightTxt_one.setText("编辑");
        rightTxt_two.setText("编辑");
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        listTitle.add("收藏商品");
        listTitle.add("收藏商家");
        // Titles and fragments are added in the same order, so tab i shows page i.
        listData.add(CollectGoodsListFragment.newInstance(""));
        listData.add(CollectShopListFragment.newInstance(""));
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("dfc", "onPageScrolled:" + position);
                // ViewPager reports the left page's index while a drag is in progress. When
                // swiping from page 0 towards page 1, position stays 0 until the scroll settles,
                // so the button swap happens at the end of the swipe.
                currentPager = position;
                if (currentPager == 0) {
                    rightTxt_one.setVisibility(View.VISIBLE);
                    rightTxt_two.setVisibility(View.GONE);
                }
                if (currentPager == 1) {
                    rightTxt_one.setVisibility(View.GONE);
                    rightTxt_two.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("dfc", "onPageSelected:" + position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("dfc", "onPageScrollStateChanged:" + state);

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rightTxt_one, R.id.rightTxt_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rightTxt_one:
                // The button's current text is the only record of its mode. Reading "编辑" means the
                // page is not yet editing, so the button switches to done, the static state
                // becomes "edit" and "edit_one_pager" is posted. Any other text reverses all
                // three.
                if (rightTxt_one.getText().toString().equals("编辑")) {
                    rightTxt_one.setText("完成");
                    COLLECT_GOOD_STATE = "edit";
                    EventBus.getDefault().post(new FirstEvent("edit_one_pager"));
                } else {
                    rightTxt_one.setText("编辑");
                    COLLECT_GOOD_STATE = "finish";
                    EventBus.getDefault().post(new FirstEvent("finsh_one_pager"));
                }
                break;
            case R.id.rightTxt_two:
                // Same toggle as the goods button, but for the shop page. It uses
                // COLLECT_SHOP_STATE and the "edit_two_pager" and "finsh_two_pager" event texts.
                if (rightTxt_two.getText().toString().equals("编辑")) {
                    rightTxt_two.setText("完成");
                    COLLECT_SHOP_STATE = "edit";
                    EventBus.getDefault().post(new FirstEvent("edit_two_pager"));
                } else {
                    rightTxt_two.setText("编辑");

                    COLLECT_SHOP_STATE = "finish";
                    EventBus.getDefault().post(new FirstEvent("finsh_two_pager"));
                }
                break;
        }
    }
}
