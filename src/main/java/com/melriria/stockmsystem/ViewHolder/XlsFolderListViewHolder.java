/*
 * Holds the folder-name text and container layout of one folder row, bound by ButterKnife from the
 * row view in the constructor.
 */
package com.melriria.stockmsystem.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melriria.stockmsystem.R;

public class XlsFolderListViewHolder extends RecyclerView.ViewHolder {
    /**
     * The field name differs from its id, tv_folder_name_row, so search for the id when changing
     * the layout.
     */
    @BindView(R.id.tv_folder_name_row)
    public TextView tv_folder_name;
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    public XlsFolderListViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
