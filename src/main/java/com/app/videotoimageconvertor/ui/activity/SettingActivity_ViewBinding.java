/*
 * Connects SettingActivity to its layout. The constructor looks up each required view, assigns it
 * to the activity's field, and gives the five clickable rows listeners that forward to
 * onClickRelative. It keeps references to those rows so that unbind can detach their listeners.
 * unbind also clears the activity's fields and its own target, after which a second unbind throws.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.videotoimageconvertor.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Row views are kept only so that unbind can remove the click listeners set on them.
   */
  private View relativeConfigureView;
  private View relativeContactView;
  private View relativeLikeView;
  private View relativeRateView;
  private View relativeShareView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field when the id is absent from the layout or
    // the view is of another class. A layout change therefore shows up here rather than as a null
    // later.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radioSeconds = Utils.findRequiredViewAsType(source, R.id.radioSeconds, "field 'radioSeconds'", RadioButton.class);
    target.radioMiliseconds = Utils.findRequiredViewAsType(source, R.id.radioMiliseconds, "field 'radioMiliseconds'", RadioButton.class);
    target.radioMinutes = Utils.findRequiredViewAsType(source, R.id.radioMinutes, "field 'radioMinutes'", RadioButton.class);
    target.rangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'rangeSeekbar'", SeekBar.class);
    target.relativeSeekbar = Utils.findRequiredViewAsType(source, R.id.relativeSeekbar, "field 'relativeSeekbar'", RelativeLayout.class);
    target.textViewMinValue = Utils.findRequiredViewAsType(source, R.id.textViewMinValue, "field 'textViewMinValue'", TextView.class);
    target.textViewMaxValue = Utils.findRequiredViewAsType(source, R.id.textViewMaxValue, "field 'textViewMaxValue'", TextView.class);
    target.textViewSelectedValue = Utils.findRequiredViewAsType(source, R.id.textViewSelectedValue, "field 'textViewSelectedValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeCofigure, "method 'onClickRelative'");
    relativeConfigureView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one burst
    // of taps cannot open the mail chooser or the store page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeContact, "method 'onClickRelative'");
    relativeContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLike, "method 'onClickRelative'");
    relativeLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeRate, "method 'onClickRelative'");
    relativeRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRelative(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeShare, "method 'onClickRelative'");
    relativeShareView = view;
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
    SettingActivity target = this.target;
    // Checked before anything is cleared, so a second call fails with a clear message instead of
    // calling setOnClickListener on a row reference already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.radioGroup = null;
    target.radioSeconds = null;
    target.radioMiliseconds = null;
    target.radioMinutes = null;
    target.rangeSeekbar = null;
    target.relativeSeekbar = null;
    target.textViewMinValue = null;
    target.textViewMaxValue = null;
    target.textViewSelectedValue = null;

    // Each listener is removed before its reference is dropped, so the rows stop forwarding clicks
    // to the activity.
    relativeConfigureView.setOnClickListener(null);
    relativeConfigureView = null;
    relativeContactView.setOnClickListener(null);
    relativeContactView = null;
    relativeLikeView.setOnClickListener(null);
    relativeLikeView = null;
    relativeRateView.setOnClickListener(null);
    relativeRateView = null;
    relativeShareView.setOnClickListener(null);
    relativeShareView = null;
  }
}
