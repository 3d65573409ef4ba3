/*
 * Shows a merchant's goods classes as a two-column grid and lets the user drill into one of them.
 * The merchant id arrives through the newInstance arguments and is read into state in onCreate.
 * initData then sends it as merchants_id to the presenter, which answers through onGoodsClass and
 * fills the adapter that initUI created. A tap on a cell passes that cell's class id onward, and
 * the back icon closes the page.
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

/**
 * 二级分类
 */
public class ChooseClassFragment extends BaseFragment<IChooseClassView, ChooseClassPresenter> implements IChooseClassView {


    //商家id
    String state = "";


    /**
     * Stores the merchant id in the arguments bundle under "state", so it survives fragment
     * re-creation; onCreate reads it back under the same key.
     */
    public static ChooseClassFragment newInstance(String state) {
        Bundle args = new Bundle();
        ChooseClassFragment fragment = new ChooseClassFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ChooseClassPresenter createPresenter() {
        return new ChooseClassPresenter(getApp());
    }


    Unbinder unbinder;
    private UserBean userBean;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    HashMap<String, String> map;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ClassTwoAdapter classTwoAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the "" default with the argument; a missing key gives null here, and that null
        // is what initData would send as merchants_id.
        state = getArguments().getString("state");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_choose_class;
    }

    @Override
    public void initUI() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter starts empty and this one instance is kept for the fragment's life, so
        // onGoodsClass can swap new data into it later.
        classTwoAdapter = new ClassTwoAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(classTwoAdapter);
        titleTxt.setText("选择分类");
        // A class opens its second level (ChooseClass2Fragment) with the class id as parent.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The GoodsClass is read from the adapter's current data at the tapped position,
                // so it matches what is on screen after a setNewData.
                GoodsClass goodsClass = (GoodsClass) adapter.getData().get(position);
                startContent(360, goodsClass.getClass_id());
            }
        });

    }

    @Override
    public void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        // A fresh map on each call means the request carries only merchants_id, with no keys left
        // over from an earlier call.
        map = new HashMap<>();

        map.put("merchants_id", state);
        // The result comes back through onGoodsClass; the grid stays empty until then.
        getPresenter().onGoodsClass(map);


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
    public void onGoodsClass(List<GoodsClass> data) {
        // A null result leaves whatever list is already shown, while an empty list clears the
        // grid.
        if (data != null) {
            classTwoAdapter.setNewData(data);

        }
    }

    @Override
    public void onClassTwo(List<GoodsClass> data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder returned here is the handle onDestroyView uses to release the bound view
        // fields.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView drops the references to the destroyed layout held in
        // the bound fields.
        unbinder.unbind();
    }


    @OnClick({R.id.iconImg})
    public void onViewClicked() {
        // The back icon closes this page through the base class's finish.
        finish();

    }


}
