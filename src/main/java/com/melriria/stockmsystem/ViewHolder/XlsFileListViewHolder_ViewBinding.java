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
  public XlsFileListViewHolder_ViewBinding(XlsFileListViewHolder target, View source) {
    target.constraintLayout = Utils.c(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.frameLayout = Utils.c(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.tv_file_name_row = Utils.c(source, R.id.tv_file_name_row, "field 'tv_file_name_row'", TextView.class);
    target.tv_updated_on_file_row = Utils.c(source, R.id.tv_updated_on_file_row, "field 'tv_updated_on_file_row'", TextView.class);
    target.iv_share_file_row = Utils.c(source, R.id.iv_share_file_row, "field 'iv_share_file_row'", ImageView.class);
  }
}
