/*
 * Connects ZizhiFragment's views to its fields: it looks up iconImg, titleTxt, zhizhao and mentou
 * in the source view, assigns them to the target, and sends clicks on iconImg, zhizhao and mentou
 * to target.onViewClicked through debouncing listeners. The three clickable views are kept in
 * fields so unbind can remove their listeners. unbind clears every field and the target, and a
 * second call throws.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.taoyuan.R;

public class ZizhiFragment_ViewBinding<T extends ZizhiFragment> implements Unbinder {
  protected T target;

  private View view2131755393;

  private View view2131755601;

  private View view2131755602;

  @UiThread
  public ZizhiFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, for the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.iconImg, "field 'iconImg' and method 'onViewClicked'");
    target.iconImg = Utils.castView(view, R.id.iconImg, "field 'iconImg'", ImageView.class);
    view2131755393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleTxt takes no clicks, so no field keeps it for unbind.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhizhao, "field 'zhizhao' and method 'onViewClicked'");
    target.zhizhao = Utils.castView(view, R.id.zhizhao, "field 'zhizhao'", ImageView.class);
    view2131755601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mentou, "field 'mentou' and method 'onViewClicked'");
    target.mentou = Utils.castView(view, R.id.mentou, "field 'mentou'", ImageView.class);
    view2131755602 = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconImg = null;
    target.titleTxt = null;
    target.zhizhao = null;
    target.mentou = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the fragment.
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
    view2131755601.setOnClickListener(null);
    view2131755601 = null;
    view2131755602.setOnClickListener(null);
    view2131755602 = null;

    // Clearing the target last is what makes a second call fail at the check above.
    this.target = null;
  }
}
