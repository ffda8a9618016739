/*
 * Binds the RecyclerView and the add button into an XlsFileListActivity and routes clicks on the
 * button to its onViewClicked. The button view is kept in floatingBtnView so that unbind can
 * remove the listener it set. Both lookups are required, so a layout lacking either ID fails in
 * the constructor.
 */
package com.melriria.stockmsystem.activities.xls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.stockmsystem.R;

public class XlsFileListActivity_ViewBinding implements Unbinder {
  private XlsFileListActivity target;

  private View floatingBtnView;

  public XlsFileListActivity_ViewBinding(XlsFileListActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View floatingBtn = Utils.findRequiredView(source, R.id.floating_btn_add, "field 'floatingBtnAdd' and method 'onViewClicked'");
    target.floatingBtnAdd = Utils.castView(floatingBtn, R.id.floating_btn_add, "field 'floatingBtnAdd'", FloatingActionButton.class);
    floatingBtnView = floatingBtn;
    // The debouncing listener ignores repeat clicks until the first one has been handled, so a
    // quick double tap reaches onViewClicked once.
    floatingBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    XlsFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.floatingBtnAdd = null;

    // Removing the listener means the button no longer holds a reference to the activity.
    floatingBtnView.setOnClickListener(null);
    floatingBtnView = null;
  }
}
