/*
 * Shows merchants whose name matches the text in the search box, limited to the merchant type
 * passed in as an argument, and fetches them from the presenter page by page. initUI reads the
 * arguments and wires up the list, load-more and tap handlers. initData fills the box from the
 * keyword argument and requests page 1. Before each request, paramsInfo rebuilds the shared params
 * map from currentPage, the type and the box text, so refresh, search and load-more all go through
 * it. The presenter answers through onMerchantsList, which replaces the list, onMoreMerchantsList,
 * which appends to it, or onError, which rolls the page back.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.SearchMerChantsListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.SeachMerchantsPresenter;
import com.live.taoyuan.mvp.view.home.ISearchMerchantsView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is both the presenter's view and the pull-to-refresh listener, so presenter
 * callbacks and onRefresh both arrive on this object.
 */
public class SearchMerchantsFragment extends BaseFragment<ISearchMerchantsView, SeachMerchantsPresenter> implements ISearchMerchantsView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Merchant type taken from the arguments and sent as button_merchants_type on every request.
     */
    private String state = "";
    /**
     * One-based page sent as "page". It is reset to 1 for refresh and for a new search, raised by
     * load-more, and lowered on error, but never below 1.
     */
    private int currentPage = 1;
    private String keyword = "";

    /**
     * Both strings travel in the arguments Bundle so they survive recreation of the fragment;
     * initUI reads them back.
     */
    public static SearchMerchantsFragment newInstance(String state, String keyword) {
        Bundle args = new Bundle();
        SearchMerchantsFragment fragment = new SearchMerchantsFragment();
        args.putString("state", state);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private SearchMerChantsListAdapter mAdapter;
    /**
     * Replaced by a new map in paramsInfo before each request, so it only ever holds the most
     * recently built request.
     */
    private Map<String, String> params;
    private UserBean userBean;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_search_merchants;
    }

    @Override
    public void initUI() {
        // Requires the fragment to have been created through newInstance; otherwise getArguments()
        // returns null here.
        state = getArguments().getString("state");
        keyword = getArguments().getString("keyword");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; the first page reaches it through onMerchantsList.
        mAdapter = new SearchMerChantsListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Passing mRecyclerView ties load-more to this list's scrolling, so the listener fires
        // when the user reaches the end of the loaded rows.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                    // The page goes up before the params are rebuilt, so the request asks for the
                    // next page. onError steps the counter back if that request fails.
                    currentPage++;
                    paramsInfo();
                    getPresenter().onMoreMerchantsList(params);
                }
        }, mRecyclerView);
        // Reacts only to the tv_detail view inside a row; any other child id falls through the
        // switch and does nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's whole data list, which holds the first page plus
                // every appended page.
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_detail: {
                        // The user is read again here because login may happen after the screen
                        // opens; null means no user is stored, so the login screen opens instead.
                        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                        if (userBean == null) {
                           startLogin("");
                        } else {
                            // jiudian opens the hotel detail, youwan the play detail and wangtao
                            // the shop detail. meishi, life, qiche, education and nongjia all open
                            // startNewFoodDetail with their type passed on. For example, a qiche
                            // merchant calls startNewFoodDetail with its id, "qiche" and "0". Any
                            // other type opens nothing.
                            if (merchantsBean.getButton_merchants_type().equals("jiudian")) {
                                startHotelDetail(merchantsBean.getMerchants_id(), "jiudian", "0");
                            }   else if (merchantsBean.getButton_merchants_type().equals("meishi")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "meishi", "0");
                            }
                            else if (merchantsBean.getButton_merchants_type().equals("life")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "life", "0");
                            }
                            else if (merchantsBean.getButton_merchants_type().equals("qiche")) {
                                startNewFoodDetail(merchantsBean.getMerchants_id(), "qiche", "0");
                            }
                            else if (merchantsBean.getButton_merchants_type().equals("youwan")) {
                                startPlayDetail(merchantsBean.getMerchants_id(),"youwan","0");
                            }
                            else if (merchantsBean.getButton_merchants_type().equals("wangtao")) {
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
            }
        });
        // A tap anywhere on the row repeats the login check and the type-to-screen mapping used by
        // the detail button, so a change to one must be copied to the other.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MerchantsBean merchantsBean = (MerchantsBean) adapter.getData().get(position);
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (userBean == null) {
                    startLogin("");
                } else {
                    if (merchantsBean.getButton_merchants_type().equals("jiudian")) {
                        startHotelDetail(merchantsBean.getMerchants_id(), "jiudian", "0");
                    }   else if (merchantsBean.getButton_merchants_type().equals("meishi")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "meishi", "0");
                    }
                    else if (merchantsBean.getButton_merchants_type().equals("life")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "life", "0");
                    }
                    else if (merchantsBean.getButton_merchants_type().equals("qiche")) {
                        startNewFoodDetail(merchantsBean.getMerchants_id(), "qiche", "0");
                    }
                    else if (merchantsBean.getButton_merchants_type().equals("youwan")) {
                        startPlayDetail(merchantsBean.getMerchants_id(),"youwan","0");
                    }
                    else if (merchantsBean.getButton_merchants_type().equals("wangtao")) {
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

    @Override
    public void initData() {
        // A non-empty keyword is put into the box because paramsInfo reads merchants_name from the
        // box, not from the keyword field.
        if (!keyword.equals("")) {
            editSearch.setText(keyword);
        }
        params = new ArrayMap<>();
        paramsInfo();
        // The first load goes through onMerchantsList, so its result replaces the list rather than
        // being appended.
        getPresenter().onMerchantsList(params);
    }

    /**
     * Reads the box text at call time, so if the user edits the box, later pages use the new text.
     * For example, page 2, type meishi and box " noodles " give page=2,
     * button_merchants_type=meishi, merchants_name=noodles.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("button_merchants_type", state);
        params.put("merchants_name",  editSearch.getText().toString().trim());
        // Coordinates are sent only when both HomeFragment.lag and HomeFragment.lat are non-empty;
        // otherwise the search runs without location, with lag going out under the key "lng".
        if (!HomeFragment.lag.equals("") && !HomeFragment.lat.equals("")) {
            params.put("lng",  HomeFragment.lag);
            params.put("lat",  HomeFragment.lat);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 1 and replaces the list through onMerchantsList.
        currentPage = 1;
        paramsInfo();
        getPresenter().onMerchantsList(params);
    }

    @Override
    public SeachMerchantsPresenter createPresenter() {
        return new SeachMerchantsPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Stops the refresh spinner so it does not spin forever after a failure, and lets a
        // failed load-more ask again for the same page.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreFail();
        // A failure on page 1, whether the first load or a refresh, leaves currentPage at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        Log.i("dfc", "onError: " + e.getMessage());
    }

    @Override
    public void onMerchantsList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mAdapter.setNewData(data);
            // setNewData has already cleared the old rows, so an empty result shows the empty view
            // in their place.
            if (data.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // A page with fewer than 10 rows is treated as the last one and load-more stops. For
            // example, 7 rows end it; exactly 10 keeps load-more on, and the next request may then
            // come back with 0 rows and end it.
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onMoreMerchantsList(List<MerchantsBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            // loadMoreComplete re-arms the listener for the next page unless the page was short,
            // in which case loadMoreEnd follows.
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
        // Binds the @BindView fields and the @OnClick handler to the root view built by the base
        // class.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iconImg, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.btn_search:
                // Blank input shows a toast asking for a keyword. Otherwise a fresh search starts
                // at page 1 and its result replaces the list.
                if (StringUtils.isBlank(editSearch.getText())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入关键字");
                } else {
                    currentPage = 1;
                    params = new ArrayMap<>();
                    paramsInfo();
                    getPresenter().onMerchantsList(params);
                }
                break;
        }
    }
}
