/*
 * Base for fragments that run without a presenter: the lifecycle inflates the subclass layout,
 * binds its views with ButterKnife, then calls initUI before initData, so initData can use views
 * and fields that initUI has set. The context saved on attach, finish and startSearchMerchants are
 * shared helpers for subclasses.
 */
package com.live.taoyuan.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.live.taoyuan.mvp.activity.ContentActivity;

/**
 * Fragment without a presenter: inflates getRootViewId(), binds ButterKnife, then runs initUI()
 * and initData().
 */
public abstract class SimpleFragment extends Fragment {

    protected Context context;

    private Unbinder mUnbinder;

    public abstract int getRootViewId();

    public abstract void initUI();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getRootViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binder made in onCreateView so the bound view fields let go of the
        // destroyed view; a re-created view is bound again in onCreateView.
        mUnbinder.unbind();
    }

    public void finish() {
        getActivity().finish();
    }

    /**
     * Opens ContentActivity, which gets the screen code under "key_fragment" together with the
     * merchant type as "state" and the search keyword.
     */
    public void startSearchMerchants(String merchantType, String keyword) {
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra("key_fragment", 340);
        intent.putExtra("state", merchantType);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }
}
