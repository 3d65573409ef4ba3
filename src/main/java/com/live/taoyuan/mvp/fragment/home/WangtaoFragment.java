/*
 * Two-level goods-class browser. initData asks for the level-1 classes, and onClass fills the left
 * list; if no class_id argument was given, it also requests the second level of the first class. A
 * tap on a left item requests that class's level 2 through paramsClassTwoInfo, and onClassTwo
 * replaces the right grid with the answer. A tap on a grid item passes its name and goods classes
 * to startWtGood.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.adapter.ClassTwoAdapter;
import com.live.taoyuan.mvp.adapter.FoodClassFirstAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.WangtaoPresenter;
import com.live.taoyuan.mvp.view.home.IWangtaoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网淘 goods classes: first-level classes on the left, the chosen one's second-level classes in a
 * grid on the right. A second-level class opens its goods.
 */
public class WangtaoFragment extends BaseFragment<IWangtaoView, WangtaoPresenter> implements IWangtaoView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView2)
    RecyclerView mRecyclerView2;

    String state = "";
    //首页点击的一级分类id
    String class_id = "";
    /**
     * The left list holds level-1 classes, and the right grid holds the level-2 classes of
     * whichever parent was asked for last.
     */
    private FoodClassFirstAdapter classAdapter;
    private ClassTwoAdapter classTwoAdapter;

    public static WangtaoFragment newInstance(String state, String class_id) {
        Bundle args = new Bundle();
        WangtaoFragment fragment = new WangtaoFragment();
        args.putString("state", state);
        args.putString("class_id", class_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public WangtaoPresenter createPresenter() {
        return new WangtaoPresenter(getApp());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_wangtao;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        class_id = getArguments().getString("class_id");
        titleTxt.setText("网淘");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        classAdapter = new FoodClassFirstAdapter(new ArrayList<GoodsClass>());
        mRecyclerView.setAdapter(classAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsClass goodsClass = (GoodsClass) adapter.getData().get(position);
                // Only requests the children; the grid changes when onClassTwo receives them.
                paramsClassTwoInfo(goodsClass.getClass_id());
            }
        });

        mRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        classTwoAdapter = new ClassTwoAdapter(new ArrayList<GoodsClass>());
        mRecyclerView2.setAdapter(classTwoAdapter);
        mRecyclerView2.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsClass goodsClass = (GoodsClass) adapter.getData().get(position);
                // The class name is used as the title, and its goods classes go with it.
                startWtGood(goodsClass.getClass_name(), goodsClass.getGoodsClassBeans());
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("level", "1");
        getPresenter().onClass(params);
        // When a class_id was passed in, its children are requested right away, without waiting
        // for the level-1 answer.
        if (class_id != null && !class_id.equals("")) {
            paramsClassTwoInfo(class_id);
        }
    }

    /**
     * For example, parent "12" sends parent_id "12" with level "2".
     */
    private void paramsClassTwoInfo(String parent_id) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parent_id);
        params.put("level", "2");
        getPresenter().onClassTwo(params);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onClass(List<GoodsClass> data) {
        if (data != null) {
            classAdapter.setNewData(data);
            // Without a class from the home page, the first class is shown.
            if ((class_id == null || class_id.equals("")) && data.size() > 0) {
                paramsClassTwoInfo(data.get(0).getClass_id());
            }
        }
    }

    @Override
    public void onClassTwo(List<GoodsClass> data) {
        if (data != null) {
            // A null answer keeps the grid as it was; otherwise the whole grid is replaced.
            classTwoAdapter.setNewData(data);
        }
    }

    @OnClick(R.id.iconImg)
    public void onViewClicked() {
        finish();
    }
}
