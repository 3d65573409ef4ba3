/*
 * Shows the second-level categories under one parent category in a two-column grid. onCreate reads
 * the parent id from the "state" argument, initData asks the presenter for level-2 classes with
 * that parent_id, and onClassTwo fills the grid with the reply. Tapping a tile passes its name and
 * its nested class list to startWtGood, and the back icon closes the screen.
 */
package com.live.taoyuan.mvp.fragment.good;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.ClassTwoAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.good.ChooseClassPresenter;
import com.live.taoyuan.mvp.view.good.IChooseClassView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择二级分类三级分类
public class ChooseClass2Fragment extends BaseFragment<IChooseClassView, ChooseClassPresenter> implements IChooseClassView {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    /**
     * Parent category id, read in onCreate before initData sends it.
     */
    String state = "";
    private UserBean userBean;
    HashMap<String, String> map;
    private ClassTwoAdapter classTwoAdapter;


    public static ChooseClass2Fragment newInstance(String state) {

        Bundle args = new Bundle();
        ChooseClass2Fragment fragment = new ChooseClass2Fragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public ChooseClassPresenter createPresenter() {
        return new ChooseClassPresenter(getApp());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_choose_class;
    }

    @Override
    public void initUI() {
        titleTxt.setText("选择分类");
        // Two tiles per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        classTwoAdapter = new ClassTwoAdapter(new ArrayList<GoodsClass>());

        mRecyclerView.setAdapter(classTwoAdapter);

        // Takes the tapped GoodsClass from the adapter's data by position.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsClass goodsClass = (GoodsClass) adapter.getData().get(position);
                startWtGood(goodsClass.getClass_name(), goodsClass.getGoodsClassBeans());
            }
        });
    }

    /**
     * Asks for children of the given parent at level 2; class_id "12" sends parent_id = "12" and
     * level = "2".
     */
    private void paramsClassTwoInfo(String class_id) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", class_id);
        params.put("level", "2");
        getPresenter().onClassTwo(params);
    }

    @Override
    public void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

        paramsClassTwoInfo(state);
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

    /**
     * This screen only loads level-2 classes, so the general class reply is not used.
     */
    @Override
    public void onGoodsClass(List<GoodsClass> data) {

    }

    @Override
    public void onClassTwo(List<GoodsClass> data) {
        // A null reply leaves the grid as it was; otherwise setNewData replaces every tile.
        if (data != null) {
            classTwoAdapter.setNewData(data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound after the base class inflates the root, and unbound in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The back icon closes this screen.
     */
    @OnClick(R.id.iconImg)
    public void onViewClicked() {
        finish();
    }
}
