/*
 * Paged list of nearby merchants for the province, city and country held in HomeFragment's static
 * fields, ordered by the distance_type passed in. onCreate reads the arguments and subscribes to
 * EventBus, initUI wires pull-to-refresh, load-more and row clicks, and initData asks
 * NearyListPresenter for page 1. onNearyList replaces the rows, onMoreNearylList appends a page,
 * and onError undoes the page step. currentPage and params are shared state: every request first
 * runs paramsInfo, which builds params from the current page. Opening a merchant requires a stored
 * user; without one the login screen opens instead.
 */
package com.live.taoyuan.mvp.fragment.nearby;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.HotelListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.presenter.neary.NearyListPresenter;
import com.live.taoyuan.mvp.view.neary.NearyListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//附近
public class NearyListFragment extends BaseFragment<NearyListView, NearyListPresenter> implements NearyListView, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    private HotelListAdapter mAdapter;
    private UserBean userBean;
    private String state = "";
    /**
     * One-based page number sent as "page"; load-more raises it, and refresh or a failed later
     * page lowers it.
     */
    private int currentPage = 1;
    /**
     * Sent unchanged as distance_type in every list request.
     */
    private String sort = "";
    private Map<String, String> params;

    public static NearyListFragment newInstance(String state, String sort) {
        Bundle args = new Bundle();
        NearyListFragment fragment = new NearyListFragment();
        args.putString("state", state);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
        sort = getArguments().getString("sort");
        // The subscription is paired with the unregister in onDestroy, so the fragment receives
        // events for its whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent Event) {
        // Only the "Refresh" message reloads page 1; other messages are ignored, and calling
        // equals on the literal also handles a null message.
        if ("Refresh".equals(Event.getMsg())) {
            onRefresh();
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_hotel_list;
    }

    @Override
    public void initUI() {

        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration decor = new DividerItemDecoration(context, DividerItemDecoration
                .VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mAdapter = new HotelListAdapter(new ArrayList<MerchantsBean>());
        mRecyclerView.setAdapter(mAdapter);
        // Raises the page before building the parameters, so after page 1 the request asks for
        // page 2; if it fails, onError lowers the page again.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().onMoreHotelList(params);

            }
        }, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail:
                        // Re-reads the user at tap time, so a login done after the list loaded is
                        // seen here.
                        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                        if (userBean == null) {
                            startLogin("");
                        } else {
                            if (merchantsBean.getButton_merchants_type().equals("jiudian")) {
                                startHotelDetail(merchantsBean.getMerchants_id(), "jiudian", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("meishi")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "meishi", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("life")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "life", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("qiche")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "qiche", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("youwan")) {
                                startPlayDetail(merchantsBean.getMerchants_id(), "youwan", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("wangtao")) {
                                startShopDetail(merchantsBean.getMerchants_id(), "wangtao", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("education")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "education", "0");
                            } else if (merchantsBean.getButton_merchants_type().equals("nongjia")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "nongjia", "0");
                            }
                        }
                        break;
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                // Row taps use the same rule as the detail button: a login is required, then the
                // screen is chosen by merchant type, and unknown types do nothing.
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (userBean == null) {
                    startLogin("");
                } else {
                    if (merchantsBean.getButton_merchants_type().equals("jiudian")) {
                        startHotelDetail(merchantsBean.getMerchants_id(), "jiudian", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("meishi")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "meishi", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("life")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "life", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("qiche")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "qiche", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("youwan")) {
                        startPlayDetail(merchantsBean.getMerchants_id(), "youwan", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("wangtao")) {
                        startShopDetail(merchantsBean.getMerchants_id(), "wangtao", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("education")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "education", "0");
                    } else if (merchantsBean.getButton_merchants_type().equals("nongjia")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "nongjia", "0");
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the whole map from the current fields, so it must run after any change to
     * currentPage. lng and lat are added only when both are non-empty: with lag "113.2" and lat ""
     * they are left out.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("distance_type", sort);
        params.put("merchants_province", HomeFragment.province);
        params.put("merchants_city", HomeFragment.city);
        params.put("merchants_country", HomeFragment.country);
        if (!HomeFragment.lag.equals("") && !HomeFragment.lat.equals("")) {
            params.put("lng", HomeFragment.lag);
            params.put("lat", HomeFragment.lat);
        }
    }

    @Override
    public void initData() {
        // This map is replaced at once by the one paramsInfo creates.
        params = new ArrayMap<>();
        paramsInfo();
        getPresenter().onHotelList(params);
    }

    @Override
    public NearyListPresenter createPresenter() {
        return new NearyListPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {


    }

    /**
     * Marks the load-more as failed so the user can retry. Lowering the page above 1 keeps a retry
     * on the same page: a failed page 3 sets currentPage to 2, and the next load-more asks for
     * page 3 again. A failed first page stays at 1.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc", "onError: " + e.getMessage());
    }

    /**
     * Used for page 1 from initData and refresh; it replaces all rows. A result of 0 rows shows
     * the empty layout, and fewer than 10 rows ends loading more, because a short page is taken as
     * the last one. A null result changes nothing but the spinner.
     */
    @Override
    public void onNearyList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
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

    /**
     * Appends a page and re-enables load-more, then ends it if the page has fewer than 10 rows; a
     * page of 4 adds 4 rows and stops further loading. A null result leaves the load-more state as
     * it was.
     */
    @Override
    public void onMoreNearylList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {

                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 means the next load-more asks for page 2 rather than continuing
        // from the old position.
        currentPage = 1;
        paramsInfo();
        getPresenter().onHotelList(params);
    }
}
