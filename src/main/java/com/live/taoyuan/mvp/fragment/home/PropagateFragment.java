/*
 * Hosts a three-tab pager of merchant lists, each page a PropagateListFragment built with the same
 * "state" category and a sort code. initUI reads the category and fills matching title and page
 * lists. It hands both lists to the pager adapter and then ties the tab bar to the pager. Tapping
 * the back icon closes the screen.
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
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.base.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

public class PropagateFragment extends SimpleFragment {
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
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    private List<Fragment> listData;
    Unbinder unbinder;
    /**
     * The category, passed unchanged to every page.
     */
    private String state;

    public static PropagateFragment newInstance(String state) {
        Bundle args = new Bundle();
        PropagateFragment fragment = new PropagateFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_propagate;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen through the base class finish().
                PropagateFragment.this.finish();
            }
        });
        // Titles and pages are added in matching order, so tab i belongs to page i; both lists
        // hold three entries.
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");
        // The first and third pages are built with sort "0", only the second uses "1".
        listData.add(PropagateListFragment.newInstance(state, "0"));
        listData.add(PropagateListFragment.newInstance(state, "1"));
        listData.add(PropagateListFragment.newInstance(state, "0"));
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        // Tabs are created from the pager's adapter, so the adapter has to be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views to the root view returned by the base class; the binding is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_search, R.id.edit_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                break;
        }
    }
}
