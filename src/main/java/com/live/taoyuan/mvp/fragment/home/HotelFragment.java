/*
 * Hosts a search box and three tabbed HotelListFragment lists for one merchant type, each built
 * with the state given to newInstance and a sort value. initUI builds the tabs once and hands them
 * to a ViewPagerFragmentAdapter on the child fragment manager, and the TabLayout mirrors the
 * pager. The back icon calls finish, and the search button sends a non-blank keyword to merchant
 * search.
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

/**
 * 酒店
 */

public class HotelFragment extends SimpleFragment {

    /**
     * Bound in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    private List<Fragment> listData;

    private String state;


    /**
     * state is set on the field directly; the arguments Bundle stays empty.
     */
    public static HotelFragment newInstance(String state){
        Bundle args=new Bundle();
        HotelFragment fragment=new HotelFragment();
        fragment.state=state;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_hotel;
    }


    @Override
    public void initUI() {
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        // Titles and fragments pair up by index, so the two lists must keep the same length and
        // order; the tabs get sort values "0", "1" and "0".
        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");
        listData.add(HotelListFragment.newInstance(state,"0"));
        listData.add(HotelListFragment.newInstance(state,"1"));
        listData.add(HotelListFragment.newInstance(state,"0"));
        // The child fragment manager makes the tab fragments belong to this fragment.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        // setupWithViewPager builds one tab per page from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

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

    @OnClick({R.id.btn_search, R.id.mRecyclerView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // A blank entry only shows a toast; otherwise the text is trimmed and sent with a
                // fixed type string, so "  inn " is searched as "inn".
                if (StringUtils.isBlank(editSearch.getText())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入关键字");
                } else {
                    startSearchMerchants("jiudian",editSearch.getText().toString().trim());

                }
                break;
        }

    }

}
