package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;

/**
 * 提现记录：the top-up records screen, on the withdrawal records that its state names.
 */
public class TixianJlFragment extends ChongzhiJlFragment {

    public static TixianJlFragment newInstance(String state) {
        Bundle args = new Bundle();
        TixianJlFragment fragment = new TixianJlFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initUI() {
        // The parent sets up the screen first, so the title set after it replaces the parent's.
        super.initUI();
        titleTxt.setText("提现记录");
    }
}
