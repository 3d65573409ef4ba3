/*
 * Shows a tabbed pager with a fixed title and one TechanListFragment page per category, plus a
 * full-screen popup grid of the same categories for jumping straight to a tab. initUI builds ten
 * local categories named from a fixed prefix and their index. It derives the tab titles and pages
 * from them in one loop, so titles, pages and classes share the same indexes. initData sends the
 * state argument to the presenter as button_merchants_type in a category request, answered through
 * onClass. The popup grid shows the same classes list, so a grid position maps directly to a pager
 * page.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.adapter.PopAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.TechanPresenter;
import com.live.taoyuan.mvp.view.home.ITechanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechanFragment extends BaseFragment<ITechanView, TechanPresenter> implements ITechanView {
    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.img_all_class)
    ImageView img_all_class;
    @BindView(R.id.toolbar1)
    Toolbar toolbar1;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    /**
     * Taken from the arguments; used as the category request filter and checked when choosing the
     * first tab.
     */
    private String state;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle; //tab名的列表
    private List<Fragment> listData; //每个tab下fragment列表
    /**
     * Kept in a field so the close button and the item click wired in handleListView can dismiss
     * it. It is only assigned in showPopListView.
     */
    private CustomPopWindow mListPopWindow;
    private Map<String, String> map;
    private List<GoodsClass> classes;

    public static TechanFragment newInstance(String state) {
        Bundle args = new Bundle();
        TechanFragment fragment = new TechanFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_techan;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("农家特产");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        classes = new ArrayList<>();
        // Ten categories are built. Each index 0 to 9 becomes both the title suffix and the
        // argument given to TechanListFragment; for example, y=3 gives a title ending in "3" and a
        // page created with "3".
        for (int i = 0; i < 10; i++) {
            GoodsClass g = new GoodsClass();
            g.setClass_name("手工制作" + i);
            classes.add(g);
        }
        Log.i("dfc", "initUI: " + classes.size());
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        for (int y = 0; y < classes.size(); y++) {
            listTitle.add(classes.get(y).getClass_name());
            listData.add(TechanListFragment.newInstance("" + y));
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData,
                listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        // Only an empty state selects page 0, which is already the pager's default; any other
        // value leaves the pager on its first page.
        if (state != null) {
            switch (state) {
                case "":
                    viewPager.setCurrentItem(0);
                    break;
            }
        }
        // Runs after setAdapter so the tabs take their labels from listTitle through the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        setInfo();
    }

    private void setInfo() {
        map = new HashMap<>();
        map.put("button_merchants_type", state);
        getPresenter().onClass(map);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public TechanPresenter createPresenter() {
        return new TechanPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.img_all_class)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_all_class:
                showPopListView();
                break;
        }
    }

    /**
     * 滚动tab选择列表
     */
    private void showPopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_class, null);
        // Listeners are attached before the window exists. They only read mListPopWindow when
        // clicked, which is after it has been assigned below.
        handleListView(contentView);
        // The popup is built only on API 19 and later; on older devices the button shows nothing
        // and mListPopWindow stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAsDropDown(toolbar1, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 列表数据
     *
     * @param contentView
     */
    private void handleListView(View contentView) {
        ImageView img_close = contentView.findViewById(R.id.img_close_class);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Uses the same classes list as the tabs, so grid position n is tab n. For example,
        // tapping the fifth cell (position 4) selects page 4 and closes the popup.
        PopAdapter adapter = new PopAdapter(classes);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                viewPager.setCurrentItem(position);
                mListPopWindow.dissmiss();
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onClass(List<GoodsClass> data) {

    }
}
