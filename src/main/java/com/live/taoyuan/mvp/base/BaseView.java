/*
 * Callbacks every view gives presenters: progress shown, completion and error.
 */
package com.live.taoyuan.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * VIEW 的基类
 */

public interface BaseView extends MvpView {

    void showProgress();

    void onCompleted();

    void onError(Throwable throwable);

}
