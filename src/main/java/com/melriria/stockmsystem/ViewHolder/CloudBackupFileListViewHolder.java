/*
 * Holds the views of one cloud backup file row (the layout containers, file name, updated-on text
 * and share icon) so an adapter can fill them without looking them up again.
 */
package com.melriria.stockmsystem.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melriria.stockmsystem.R;

public class CloudBackupFileListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.constraintLayout)
    public ConstraintLayout constraintLayout;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    @BindView(R.id.tv_file_name_row)
    public TextView tv_file_name_row;
    @BindView(R.id.tv_updated_on_file_row)
    public TextView tv_updated_on_file_row;
    @BindView(R.id.iv_share_file_row)
    public ImageView iv_share_file_row;
    public CloudBackupFileListViewHolder(@NonNull View itemView) {
        super(itemView);
        // ButterKnife fills every @BindView field by id from the row view; an id that is missing
        // or a view of the wrong type makes this call throw.
        ButterKnife.bind(this, itemView);
    }
}
