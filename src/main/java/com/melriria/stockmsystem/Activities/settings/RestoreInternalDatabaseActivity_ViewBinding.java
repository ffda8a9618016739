/*
 * Binds the RecyclerView and the placeholder image into a RestoreInternalDatabaseActivity and
 * clears both on unbind. The lookups are required, so a layout lacking either ID fails at once.
 */
package com.melriria.stockmsystem.activities.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriria.stockmsystem.R;

public class RestoreInternalDatabaseActivity_ViewBinding implements Unbinder {
  private RestoreInternalDatabaseActivity target;

  public RestoreInternalDatabaseActivity_ViewBinding(RestoreInternalDatabaseActivity target,
      View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivDefListImg = Utils.findRequiredViewAsType(source, R.id.iv_def_list_img, "field 'ivDefListImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    RestoreInternalDatabaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of repeating the work.
    this.target = null;

    target.rvList = null;
    target.ivDefListImg = null;
  }
}
