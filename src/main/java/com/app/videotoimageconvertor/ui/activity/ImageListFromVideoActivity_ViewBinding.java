/*
 * ButterKnife view binding for ImageListFromVideoActivity. The constructor looks up the grid,
 * progress bar and empty-text view by id in the given root and stores them in the activity's
 * fields; unbind clears those fields again.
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

public class ImageListFromVideoActivity_ViewBinding implements Unbinder {
  private ImageListFromVideoActivity target;

  @UiThread
  public ImageListFromVideoActivity_ViewBinding(ImageListFromVideoActivity target) {
    // With only the activity given, the views are looked up in its window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageListFromVideoActivity_ViewBinding(ImageListFromVideoActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.textViewNoSelect = Utils.findRequiredViewAsType(source, R.id.textViewNoSelect, "field 'textViewNoSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListFromVideoActivity target = this.target;
    // A second unbind fails, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.progressBar = null;
    target.textViewNoSelect = null;
  }
}
