/*
 * Binds the placeholder image and the RecyclerView from the given layout into a
 * RestoreCloudDatabaseActivity's fields, and sets both back to null on unbind. Each lookup is
 * required, so a layout lacking either ID fails in the constructor instead of leaving a null
 * field.
 */
package com.melriria.stockmsystem.activities.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriria.stockmsystem.R;

public class RestoreCloudDatabaseActivity_ViewBinding implements Unbinder {
  private RestoreCloudDatabaseActivity target;

  public RestoreCloudDatabaseActivity_ViewBinding(RestoreCloudDatabaseActivity target,
      View source) {
    this.target = target;

    target.ivDefListImg = Utils.findRequiredViewAsType(source, R.id.iv_def_list_img, "field 'ivDefListImg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RestoreCloudDatabaseActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDefListImg = null;
    target.recyclerView = null;
  }
}
