/*
 * Holds one expense list row's five text views and its edit image button, looked up once when the
 * holder is created so that each later bind can reuse them.
 */
package com.melriria.stockmsystem.ViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class ExpenseListViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_sr_no,tv_title,tv_desc,tv_date,tv_amount;
    public ImageButton btn_edit;

    /**
     * RecyclerView reuses this holder for other positions, so binding code must overwrite every
     * field's content each time or old values show through.
     */
    public ExpenseListViewHolder(View itemView) {
        super(itemView);
        tv_sr_no=itemView.findViewById(R.id.tv_srno_expenselist_row);
        tv_title=itemView.findViewById(R.id.tv_title_expenselist_row);
        tv_desc=itemView.findViewById(R.id.tv_desc_expenselist_row);
        tv_date=itemView.findViewById(R.id.tv_date_expenselist_row);
        tv_amount=itemView.findViewById(R.id.tv_amount_expenselist_row);
        btn_edit=itemView.findViewById(R.id.btn_edit_expenselist_row);
    }
}
