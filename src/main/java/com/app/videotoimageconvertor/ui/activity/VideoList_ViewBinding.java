/*
 * Binds VideoList's progress bar, empty-list text and grid from its layout; unbind clears those
 * fields again.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.videotoimageconvertor.R;

public class VideoList_ViewBinding implements Unbinder {
  private VideoList target;

  @UiThread
  public VideoList_ViewBinding(VideoList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoList_ViewBinding(VideoList target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the id is missing or the view has
    // another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.textViewNoSelect = Utils.findRequiredViewAsType(source, R.id.textViewNoSelect, "field 'textViewNoSelect'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoList target = this.target;
    // A second unbind throws here, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.textViewNoSelect = null;
    target.gridView = null;
  }
}
