/*
 * Shows the paged reviews of one goods item, with a header holding its three star ratings and
 * their average. initUI sets up the header, list, adapter and load-more hook; initData asks for
 * page 1 and fills the ratings from the GoodsBean argument. Every request goes through paramsInfo,
 * which rebuilds params from the shared currentPage. Swipe-refresh resets to page 1, load-more
 * moves one page ahead, and the presenter answers through onAllAssess (replace), onMoreAllAssess
 * (append) or onError (roll the page back).
 */
package com.live.taoyuan.mvp.fragment.good;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.adapter.AllAssessAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.good.AllAssessPresenter;
import com.live.taoyuan.mvp.view.good.IAllAssessView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllAssessFragment extends BaseFragment<IAllAssessView, AllAssessPresenter> implements IAllAssessView, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private AllAssessAdapter mAdapter;
    private String state;
    Unbinder unbinder;
    /**
     * 1-based page; raised before each load-more request and lowered again if that request fails.
     */
    private int currentPage = 1;
    private GoodsBean goodsBean;
    private View header;
    RatingBar rating1;
    RatingBar rating2;
    RatingBar rating3;
    TextView tv_total_star;
    /**
     * Rebuilt by paramsInfo before every request.
     */
    Map<String, String> params;


    /**
     * The state string is later sent as goods_id; the bean supplies the star values for the
     * header.
     */
    public static AllAssessFragment newInstance(String state, GoodsBean goodsBean) {

        Bundle args = new Bundle();

        AllAssessFragment fragment = new AllAssessFragment();
        args.putString("state", state);
        args.putParcelable("goodsBean", goodsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_all_assess;
    }

    @Override
    public void initUI() {
        // Arguments are only set by newInstance, so a fragment made any other way has none to read
        // here.
        state = getArguments().getString("state");
        goodsBean = getArguments().getParcelable("goodsBean");
        titleTxt.setText("全部评价");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //header
        header = getActivity().getLayoutInflater().inflate(R.layout.header_all_assess, (ViewGroup) mRecyclerView.getParent(), false);

        rating1 = header.findViewById(R.id.rating1);
        rating2 = header.findViewById(R.id.rating2);
        rating3 = header.findViewById(R.id.rating3);
        tv_total_star = header.findViewById(R.id.tv_total_star);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));

        mRecyclerView.addItemDecoration(decor);

        mAdapter = new AllAssessAdapter(new ArrayList<AssessmentBean>());
        mAdapter.addHeaderView(header);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so paramsInfo sends the next page; onError
                // undoes it.
                currentPage++;
                paramsInfo();
                getPresenter().onMoreAllAssess(params);
            }
        }, mRecyclerView);
    }

    /**
     * Makes a new map on each call; with currentPage 3 it holds goods_id = state and page = "3".
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("goods_id", state);
        params.put("page", String.valueOf(currentPage));
    }

    @Override
    public void initData() {
        paramsInfo();//保持在页面第一次加载数据，用作添加获取current page
        getPresenter().onAllAssess(params);
        rating1.setRating(Float.parseFloat(goodsBean.getGoods_star1()));
        rating2.setRating(Float.parseFloat(goodsBean.getGoods_star2()));
        rating3.setRating(Float.parseFloat(goodsBean.getGoods_star3()));
        // Plain mean of the three ratings: 4, 5 and 3 give 12 / 3 = 4.0, shown as "4.00".
        // parseFloat throws if any star string is null or not numeric.
        float total_star =(Float.parseFloat(goodsBean.getGoods_star1())+Float.parseFloat(goodsBean.getGoods_star2())+Float.parseFloat(goodsBean.getGoods_star3()))/3.0f;
        tv_total_star.setText(String.format("%.2f",total_star));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound after the base class inflates the root, and unbound in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public AllAssessPresenter createPresenter() {
        return new AllAssessPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Starts over from page 1; onAllAssess then replaces the list.
        currentPage = 1;
        paramsInfo();
        getPresenter().onAllAssess(params);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Stops both spinners and steps the page back so the next load-more asks for the same page
        // again; page 1 is never lowered.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void onAllAssess(List<AssessmentBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Null data leaves the list as it was. An empty result shows the empty view, and fewer
        // than 10 items is taken as the last page, so load-more stops.
        if (data != null) {
            mAdapter.setNewData(data);
            if (data.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }

            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreAllAssess(List<AssessmentBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Appends to the rows already shown; again fewer than 10 new items ends paging.
        mAdapter.addData(data);
        mAdapter.loadMoreComplete();
        if (data.size() < 10) {
            mAdapter.loadMoreEnd();
        }
    }
}
