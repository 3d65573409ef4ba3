/*
 * Connects WangtaoGoodFragment's annotated fields to views under a given root and routes clicks on
 * the back icon and the all-categories icon to onViewClicked. The constructor looks up each view
 * by id and stores it in the target's field, throwing if a required view is missing or has the
 * wrong type. unbind clears those fields and listeners and may run only once per binding.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.taoyuan.R;

public class WangtaoGoodFragment_ViewBinding<T extends WangtaoGoodFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still remove the click listener after it has cleared the target's
   * field.
   */
  private View iconImgView;

  private View imgAllClassView;

  @UiThread
  public WangtaoGoodFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar1 = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iconImg, "field 'iconImg' and method 'onViewClicked'");
    target.iconImg = Utils.castView(view, R.id.iconImg, "field 'iconImg'", ImageView.class);
    iconImgView = view;
    // The debouncing wrapper collapses rapid repeated clicks into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_all_class, "field 'img_all_class' and method 'onViewClicked'");
    target.img_all_class = Utils.castView(view, R.id.img_all_class, "field 'img_all_class'", ImageView.class);
    imgAllClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar1 = null;
    target.titleTxt = null;
    target.iconImg = null;
    target.img_all_class = null;

    // Listeners are removed so the views no longer reach this binding or its target after unbind.
    iconImgView.setOnClickListener(null);
    iconImgView = null;
    imgAllClassView.setOnClickListener(null);
    imgAllClassView = null;

    this.target = null;
  }
}
