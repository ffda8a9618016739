package com.melriria.stockmsystem.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melriria.stockmsystem.R;

public class XlsFolderListViewHolder_ViewBinding implements Unbinder {
  public XlsFolderListViewHolder_ViewBinding(XlsFolderListViewHolder target, View source) {
    target.tv_folder_name = Utils.c(source, R.id.tv_folder_name_row, "field 'tv_folder_name'", TextView.class);
    target.constraintLayout = Utils.c(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }
}
