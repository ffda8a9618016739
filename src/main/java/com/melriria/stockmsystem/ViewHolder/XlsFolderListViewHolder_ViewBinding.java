/*
 * Fills and clears the two view fields of an XlsFolderListViewHolder for ButterKnife. The
 * constructor finds each required id in the source view, and unbind sets both fields back to null
 * and can be called only once.
 */
package com.melriria.stockmsystem.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriria.stockmsystem.R;

public class XlsFolderListViewHolder_ViewBinding implements Unbinder {
  private XlsFolderListViewHolder target;

  public XlsFolderListViewHolder_ViewBinding(XlsFolderListViewHolder target, View source) {
    this.target = target;

    // Throws if tv_folder_name_row is missing from the row or is not a TextView.
    target.tv_folder_name = Utils.findRequiredViewAsType(source, R.id.tv_folder_name_row, "field 'tv_folder_name'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    XlsFolderListViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_folder_name = null;
    target.constraintLayout = null;
  }
}
