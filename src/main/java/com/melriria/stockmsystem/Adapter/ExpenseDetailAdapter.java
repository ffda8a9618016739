/*
 * Shows expense records in a RecyclerView. Each row displays serial, title, description, formatted
 * date and currency-formatted amount, and has an edit button that opens the expense add/edit
 * screen and closes the current one. Rows at certain positions are typed as ad rows, and those
 * rows are also passed to the native-ad helper after inflation. The context must be an Activity
 * because the edit handler calls finish on it.
 */
package com.melriria.stockmsystem.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Activities.ExpensesAddEditActivity;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.ViewHolder.ExpenseListViewHolder;

import java.util.List;

public class ExpenseDetailAdapter extends RecyclerView.Adapter<ExpenseListViewHolder> {

    /**
     * Codes produced by getItemViewType; onCreateViewHolder compares against AD_TYPE.
     */
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;

    /**
     * The context is used both for the ad helper and for starting and finishing activities.
     */
    public ExpenseDetailAdapter(Context cnx, List<ExpenseDetail> expenseDetailList) {

        this.cnx = cnx;
        this.expenseDetailList = expenseDetailList;
    }

    Context cnx;
    List<ExpenseDetail> expenseDetailList;

    @Override
    public ExpenseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the expense row layout; only ad-typed rows get the native-ad call.
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_expense_list_row_layout, parent, false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(cnx, itemview);
        }
        return new ExpenseListViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ExpenseListViewHolder holder, int position) {

        // Binding reads the expense at the same index, so ad-typed positions still show an
        // expense.
        final ExpenseDetail expenseDetail = expenseDetailList.get(position);
        // setText with a String; the int serial itself would be read as a resource id.
        holder.tv_sr_no.setText(String.valueOf(expenseDetail.getExpenses_sr_no()));
        holder.tv_title.setText(expenseDetail.getExpenses_title());
        holder.tv_desc.setText(expenseDetail.getExpenses_desc());
        // The stored date is turned into display text with the shared DATE_FORMAT.
        holder.tv_date.setText(Global.DATE_FORMAT.format(expenseDetail.getExpenses_date()));
        // The amount text is parsed to a double before formatting. A non-numeric or null amount
        // throws while binding.
        holder.tv_amount.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,
                Double.parseDouble(expenseDetail.getExpenses_amount())));
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra carries the serial exactly as the getter returns it.
                cnx.startActivity(new Intent(cnx,
                        ExpensesAddEditActivity.class).putExtra("expenses_sr_no",
                        expenseDetail.getExpenses_sr_no()));

                ((Activity) cnx).finish();                     //close current activity
            }
        });
    }

    @Override
    public int getItemCount() {
        return expenseDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always passes the modulo test, so position > 1 is what keeps the first row as
        // content. With an interval of 5, only positions 5, 10, 15 and so on are ad-typed.
        return (position % Global.NATIVEADD_POSITION_EXPENSELIST == 0 && position > 1) ? AD_TYPE : CONTENT_TYPE;

    }
}
