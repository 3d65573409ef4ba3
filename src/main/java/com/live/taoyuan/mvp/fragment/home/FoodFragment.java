/*
 * Hosts three sort tabs for food merchants, each page a FoodListFragment built from the state
 * argument, alongside a back icon and a keyword search. initUI reads state, fills titles and pages
 * in matching index order and ties the TabLayout to the ViewPager, while initData does nothing.
 * Searching passes state as the category together with the trimmed keyword.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.base.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends SimpleFragment {


    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    TextView btnSearch;

    Unbinder unbinder;
    private List<CharSequence> listTitle; //tab基础数据
    private List<Fragment> listData; //ViewPage基础数据
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private String state;

    public static FoodFragment newInstance(String state) {
        Bundle args = new Bundle();
        FoodFragment fragment = new FoodFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_food;
    }

    @Override
    public void initUI() {
        // state comes from the arguments and is shared by all three pages and by the search.
        state = getArguments().getString("state");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listTitle = new ArrayList<>();
        listData = new ArrayList<>();

        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");

        // Index 1 gets sort "1", and indexes 0 and 2 both get "0", so one page is created for each
        // title.
        for (int i = 0; i < listTitle.size(); i++) {
            if (i == 1) {
                listData.add(FoodListFragment.newInstance(state, "1"));
            } else {
                listData.add(FoodListFragment.newInstance(state, "0"));
            }
        }

        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the base class inflation, since the @BindView fields are looked up
        // in rootView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Clicks on edit_search are routed here too but fall through the switch without action.
     */
    @OnClick({R.id.btn_search, R.id.edit_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Blank input only shows a toast; a keyword is trimmed before the search starts.
                if (StringUtils.isBlank(editSearch.getText())){
                    ToastUtils.showToast(context.getApplicationContext(),"请输入关键字");
                }else{
                    startSearchMerchants(state,editSearch.getText().toString().trim());
                }
                break;
        }
    }

}
