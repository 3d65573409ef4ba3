/*
 * Two callbacks of the same List<AssessmentBean> shape; only the method that fires tells
 * onAllAssess results from onMoreAllAssess results.
 */
package com.live.taoyuan.mvp.view.good;

import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IAllAssessView extends BaseView {
    void onAllAssess(List<AssessmentBean> assessmentBeans);
    void onMoreAllAssess(List<AssessmentBean> assessmentBeans);
}
