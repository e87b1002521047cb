/*
 * Binds DashbordActivity's views. The constructor looks up the six pagers and the ad view in the
 * given root and stores them in the activity's fields. It also attaches a click listener to each
 * of the three button views, and each listener forwards to onClickRelative. unbind later nulls
 * those fields and detaches the listeners, and it may run only once.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.app.videotoimageconvertor.R;
import com.google.android.gms.ads.AdView;

public class DashbordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DashbordActivity target;

  /**
   * The three click views are kept so unbind can remove the listeners set on them.
   */
  private View linShareView;

  private View linMyCapturesView;

  private View linSelVideoView;

  @UiThread
  public DashbordActivity_ViewBinding(DashbordActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as
    // ButterKnife.bind does in DashbordActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashbordActivity_ViewBinding(final DashbordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used only in that error message.
    target.pager1 = Utils.findRequiredViewAsType(source, R.id.pager1, "field 'pager1'", AutoScrollViewPager.class);
    target.pager2 = Utils.findRequiredViewAsType(source, R.id.pager2, "field 'pager2'", AutoScrollViewPager.class);
    target.pager3 = Utils.findRequiredViewAsType(source, R.id.pager3, "field 'pager3'", AutoScrollViewPager.class);
    target.pager4 = Utils.findRequiredViewAsType(source, R.id.pager4, "field 'pager4'", AutoScrollViewPager.class);
    target.pager5 = Utils.findRequiredViewAsType(source, R.id.pager5, "field 'pager5'", AutoScrollViewPager.class);
    target.pager6 = Utils.findRequiredViewAsType(source, R.id.pager6, "field 'pager6'", AutoScrollViewPager.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.linShare, "method 'onClickRelative'");
    linShareView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linMyCaptures, "method 'onClickRelative'");
    linMyCapturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.linSelVideo, "method 'onClickRelative'");
    linSelVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashbordActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager1 = null;
    target.pager2 = null;
    target.pager3 = null;
    target.pager4 = null;
    target.pager5 = null;
    target.pager6 = null;
    target.adView = null;

    linShareView.setOnClickListener(null);
    linShareView = null;
    linMyCapturesView.setOnClickListener(null);
    linMyCapturesView = null;
    linSelVideoView.setOnClickListener(null);
    linSelVideoView = null;
  }
}
