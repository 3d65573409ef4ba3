/*
 * Shows life-service merchants as a search box plus a tabbed pager. initUI reads the state passed
 * through newInstance and builds three LiveServiceListFragment pages. Each page gets that same
 * state and its own sort code. ViewPagerFragmentAdapter binds the pages to the TabLayout, which
 * labels each tab from listTitle by position. The search button sends a trimmed keyword to
 * startSearchMerchants under the "life" category.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.LifeServicePresenter;
import com.live.taoyuan.mvp.view.home.ILiveServiceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeServiceFragment extends BaseFragment<ILiveServiceView, LifeServicePresenter> implements ILiveServiceView {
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
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    Unbinder unbinder;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    private List<Fragment> listData;
    private String state;
    private Map<String, String> map;

    /**
     * The state goes into the arguments Bundle rather than straight into a field. The framework
     * keeps fragment arguments when it recreates the fragment, so initUI can always read the value
     * back with getArguments().
     */
    public static LifeServiceFragment newInstance(String state) {
        final Bundle args = new Bundle();
        final LifeServiceFragment fragment = new LifeServiceFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_life_service;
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
        // listTitle and listData are parallel lists. The adapter pairs the title at each index
        // with the page at the same index, so both lists must keep the same length and order.
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");
        // Each page gets this screen's state plus a sort code. Its list requests send these as
        // button_merchants_type and distance_type.
        listData.add(LiveServiceListFragment.newInstance(state, "0"));
        listData.add(LiveServiceListFragment.newInstance(state, "1"));
        listData.add(LiveServiceListFragment.newInstance(state, "0"));
        // The child fragment manager is used because the pages are nested inside this fragment.
        // setupWithViewPager then makes one tab per adapter page and takes the tab text from the
        // adapter's page titles.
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
        // ButterKnife binds to the root view returned by the base class. The Unbinder is kept so
        // onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public LifeServicePresenter createPresenter() {
        return new LifeServicePresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the @BindView fields no longer point at live views, so no code should
        // touch them once the view is destroyed.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_search, R.id.ll_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // isBlank rejects empty or whitespace-only text, so a query of only spaces shows a
                // prompt instead of starting a search.
                if (StringUtils.isBlank(editSearch.getText())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入关键字");
                } else {
                    startSearchMerchants("life", editSearch.getText().toString().trim());
                }
                break;
            case R.id.ll_1:

                break;
        }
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
