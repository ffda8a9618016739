/*
 * Caches, for one RecyclerView row, references to five text views and two floating action buttons
 * found in the row layout, so binding code can fill and wire them without searching the view tree
 * again.
 */
package com.melriria.stockmsystem.ViewHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class CustomerViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_row_customerrnm, tv_row_customercpnm, tv_row_customeradd, tv_row_customeremailid, tv_row_customermono;
    public FloatingActionButton fb_customerdetail_row_edit, fb_customerdetail_row_history;

    /**
     * Each lookup searches only itemView and its descendants; an id missing from the inflated
     * layout leaves its field null, which fails only later when that field is used.
     */
    public CustomerViewHolder(View itemView) {
        super(itemView);
        tv_row_customerrnm = itemView.findViewById(R.id.tv_customerdetail_row_nm);
        tv_row_customercpnm = itemView.findViewById(R.id.tv_customerdetail_row_cpnm);
        tv_row_customeradd = itemView.findViewById(R.id.tv_customerdetail_row_address);
        tv_row_customeremailid = itemView.findViewById(R.id.tv_customerdetail_row_emailid);
        tv_row_customermono = itemView.findViewById(R.id.tv_customerdetail_row_no);
        fb_customerdetail_row_edit = itemView.findViewById(R.id.fb_customerdetail_row_edit);
        fb_customerdetail_row_history = itemView.findViewById(R.id.fb_customerdetail_row_history);
    }
}
