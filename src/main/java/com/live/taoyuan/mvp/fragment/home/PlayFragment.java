/*
 * Hosts the "youwan" screen: a back icon, a keyword search box and a tabbed pager of three
 * PlayListFragment pages. Each page gets the state read from the arguments and its own sort code.
 * The structure matches LifeServiceFragment, except that it extends SimpleFragment, so no
 * presenter or view callbacks are involved.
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

public class PlayFragment extends SimpleFragment {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    private List<Fragment> listData;
    private String state;

    /**
     * Keeping state in the arguments lets initUI read it back even after the framework recreates
     * the fragment.
     */
    public static PlayFragment newInstance(String state) {
        final Bundle args = new Bundle();
        final PlayFragment fragment = new PlayFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_play;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Titles and pages are parallel lists paired by index in the adapter. Adding or reordering
        // a tab means changing both lists together.
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");
        listData.add(PlayListFragment.newInstance(state, "0"));
        listData.add(PlayListFragment.newInstance(state, "1"));
        listData.add(PlayListFragment.newInstance(state, "0"));
        // The child fragment manager owns the nested pages. setupWithViewPager creates one tab per
        // page, labelled from the adapter's titles.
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
        // The Unbinder returned here is what onDestroyView uses to release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_search, R.id.ll_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Blank or whitespace-only input shows a prompt to enter a keyword. Otherwise the
                // trimmed keyword is searched under the "youwan" category rather than "life".
                if (StringUtils.isBlank(editSearch.getText())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入关键字");
                } else {
                    startSearchMerchants("youwan", editSearch.getText().toString().trim());
                }
                break;
        }
    }
}
