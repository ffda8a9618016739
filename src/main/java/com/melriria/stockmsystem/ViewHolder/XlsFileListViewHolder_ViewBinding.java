/*
 * Fills and clears the view fields of an XlsFileListViewHolder for ButterKnife. The constructor
 * looks up each id in the source view and stores it in the matching public field, and unbind sets
 * all of those fields back to null and can be called only once.
 */
package com.melriria.stockmsystem.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriria.stockmsystem.R;

public class XlsFileListViewHolder_ViewBinding implements Unbinder {
  private XlsFileListViewHolder target;

  public XlsFileListViewHolder_ViewBinding(XlsFileListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is not the
    // given class, naming the quoted field in the message.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.tv_file_name_row = Utils.findRequiredViewAsType(source, R.id.tv_file_name_row, "field 'tv_file_name_row'", TextView.class);
    target.tv_updated_on_file_row = Utils.findRequiredViewAsType(source, R.id.tv_updated_on_file_row, "field 'tv_updated_on_file_row'", TextView.class);
    target.iv_share_file_row = Utils.findRequiredViewAsType(source, R.id.iv_share_file_row, "field 'iv_share_file_row'", ImageView.class);
  }

  @Override
  public void unbind() {
    XlsFileListViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so even a failed clear cannot be
    // retried.
    this.target = null;

    target.constraintLayout = null;
    target.frameLayout = null;
    target.tv_file_name_row = null;
    target.tv_updated_on_file_row = null;
    target.iv_share_file_row = null;
  }
}
