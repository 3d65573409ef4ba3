/*
 * Shows one tab page of goods per category handed in through the arguments, with the given title
 * string in the toolbar. newInstance stores the title and the category list; initUI reads them
 * back and builds one WangtaoGoodListFragment per category, paired by index with that category's
 * name as its tab title. The ViewPager gets those pages through a child-fragment adapter, and the
 * TabLayout mirrors them. The all-categories icon opens a popup grid built over the same category
 * list, so a tapped grid position is also the page to jump to, while the back icon finishes the
 * screen.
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
import com.live.taoyuan.mvp.base.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 按商品分类分页展示商品列表的界面
 */
public class WangtaoGoodFragment extends SimpleFragment {
    List<GoodsClass> classes;
    Unbinder unbinder;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.toolbar1)
    Toolbar toolbar1;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.img_all_class)
    ImageView img_all_class;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    private List<Fragment> listData;
    /**
     * Category list restored from the arguments in initUI; its order sets both the tab order and
     * the popup grid order, so the two stay in step.
     */
    private List<GoodsClass> goodsClassList;
    private String state;
    // 自定义弹出框
    private CustomPopWindow mListPopWindow;

    public static WangtaoGoodFragment newInstance(String state, List<GoodsClass> classes) {
        Bundle args = new Bundle();

        WangtaoGoodFragment fragment = new WangtaoGoodFragment();
        args.putString("state", state);
        // The cast needs the caller's list to be an ArrayList at runtime, otherwise it throws
        // ClassCastException before the fragment is created.
        args.putParcelableArrayList("goodsClassList", (ArrayList<GoodsClass>) classes);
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
        goodsClassList = getArguments().getParcelableArrayList("goodsClassList");
        titleTxt.setText(state);
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        // Titles and pages are appended in the same pass, so index y of listTitle labels page y;
        // for example the third category becomes tab 2, whose page loads that category's uuid.
        for (int y = 0; y < goodsClassList.size(); y++) {
            listTitle.add(goodsClassList.get(y).getClass_name());
            listData.add(WangtaoGoodListFragment.newInstance(goodsClassList.get(y).getClass_uuid()));
        }
        // The child fragment manager makes the category pages belong to this fragment rather than
        // to its activity.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        if (state != null) {
            switch (state) {
                case "":
                    viewPager.setCurrentItem(0);
                    break;
            }
        }
        // Called after setAdapter so the tabs can take their titles from the adapter when they are
        // set up.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound on the view the base class inflated, and the Unbinder kept here is
        // released in onDestroyView so no view references outlive the view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iconImg, R.id.img_all_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.img_all_class:
                showPopListView();
                break;
        }
    }

    private void showPopListView() {

        // The popup content is inflated anew on every tap, so its grid always shows the current
        // goodsClassList.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_class, null);
        //处理popWindow 显示内容
        handleListView(contentView);
        //创建并显示popWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The popup is created and shown only on KITKAT and above, full width with a fixed
            // height of 1000 pixels, dropped down from the toolbar; on older versions the tap
            // shows nothing and mListPopWindow stays unset.
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, 1000)
                    .create()
                    .showAsDropDown(toolbar1, 48, 0, 0);
        }

    }

    private void handleListView(View contentView) {
        ImageView img_close = contentView.findViewById(R.id.img_close_class);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListPopWindow is assigned after this listener is attached, and the close icon
                // can only be tapped once the popup is showing.
                mListPopWindow.dissmiss();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.mRecyclerView);
        // Three columns, so categories fill rows of three: seven categories take three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        //设置适配器
        PopAdapter adapter = new PopAdapter(goodsClassList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid adapter is built from goodsClassList, the same list that built the
                // pages, so the grid position is the page index.
                viewPager.setCurrentItem(position);
                mListPopWindow.dissmiss();
            }
        });
    }
}
