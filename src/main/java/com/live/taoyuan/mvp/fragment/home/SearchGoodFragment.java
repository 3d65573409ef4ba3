/*
 * Search screen for goods that loads hot search words from the presenter and shows them as tags in
 * a flow layout. Tapping a tag, or pressing search with a non-blank keyword, shows a
 * SearchGoodsListFragment for that word inside the R.id.fragment container through
 * replaceChildFragment. The back icon closes the screen.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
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

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.Hotwords;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.SGoodsListPresenter;
import com.live.taoyuan.mvp.view.home.ISGoodsListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchGoodFragment extends BaseFragment<ISGoodsListView, SGoodsListPresenter> implements ISGoodsListView {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout id_flowlayout;
    /**
     * Created in onHotwordsList over hotwordsList, so tag positions match indexes into that list.
     */
    TagAdapter tagAdapter;
    private List<Hotwords> hotwordsList;
    private String state;
    Unbinder unbinder;

    public static SearchGoodFragment newInstance(String state) {
        Bundle args = new Bundle();
        SearchGoodFragment fragment = new SearchGoodFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_search_good;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        // The back icon's finish() is attached here; the @OnClick handler below does nothing for
        // this view.
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SearchGoodsListFragment searchGoodsFragment = SearchGoodsListFragment.newInstance(hotwordsList.get(position).getHot_search_name());
                replaceChildFragment(R.id.fragment, searchGoodsFragment);
                return true;
            }
        });


    }

    /**
     * The tags appear only after the presenter calls onHotwordsList; onError does nothing, so
     * after a failure the flow layout stays empty.
     */
    @Override
    public void initData() {
        getPresenter().onHotwordsList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public SGoodsListPresenter createPresenter() {
        return new SGoodsListPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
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


    @OnClick({R.id.btn_search, R.id.iconImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // A blank field only shows a toast; otherwise the trimmed text becomes the search
                // title of a new result fragment.
                if(StringUtils.isBlank(editSearch.getText())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入关键字搜索");
                }else{
                    SearchGoodsListFragment searchGoodsFragment = SearchGoodsListFragment.newInstance(editSearch.getText().toString().trim());
                    replaceChildFragment(R.id.fragment, searchGoodsFragment);
                }
                break;
            // Reached by iconImg, whose click is handled by the listener set in initUI.
            default:
                break;
        }
    }

    /**
     * A null result leaves any earlier tags in place. Each tag is its own TextView inflated from
     * R.layout.tv and labelled with the hot word's name.
     */
    @Override
    public void onHotwordsList(List<Hotwords> data) {
        if (data != null) {
            hotwordsList = data;

            tagAdapter = new TagAdapter<Hotwords>(hotwordsList) {
                @Override
                public View getView(FlowLayout parent, int position, Hotwords data) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, id_flowlayout, false);
                    tv.setText(data.getHot_search_name());
                    return tv;
                }
            };
            id_flowlayout.setAdapter(tagAdapter);
        }
    }


}
