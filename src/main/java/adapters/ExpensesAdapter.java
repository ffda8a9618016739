/*
 * Shows expenses in a RecyclerView, one item_expense row each, with the date rendered in AppUtils'
 * display format. The Edit button starts ExpensesAddEditActivity with the expense's serial number
 * under Constants.EXPENSE_SR_NO. The number is passed exactly as the model returns it, with no
 * parsing step.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.expense.ExpensesAddEditActivity;
import com.melriria.stockmsystem.model.ExpenseDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;

import java.util.List;

/**
 * Expense rows: serial number, title, description, date and amount; edit opens the expense in
 * ExpensesAddEditActivity.
 */
public class ExpensesAdapter extends RecyclerView.Adapter<ExpensesAdapter.ExpenseViewHolder> {
    private final Context context;
    /**
     * Kept by reference; changes made by the owning screen show only after a notify call on this
     * adapter.
     */
    private final List<ExpenseDetail> expenses;

    public ExpensesAdapter(Context context, List<ExpenseDetail> expenses) {
        this.context = context;
        this.expenses = expenses;
    }

    @NonNull
    @Override
    public ExpenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpenseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_expense, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseViewHolder holder, int position) {
        ExpenseDetail expense = expenses.get(position);
        // String.valueOf turns the serial number into text; if TextView.setText were given an int,
        // it would look that int up as a string resource id instead.
        holder.srNo.setText(String.valueOf(expense.getExpenses_sr_no()));
        holder.title.setText(expense.getExpenses_title());
        holder.description.setText(expense.getExpenses_desc());
        holder.date.setText(AppUtils.getDisplayDateFormat(context).format(expense.getExpenses_date()));
        holder.amount.setText(expense.getExpenses_amount());
        // Reset on every bind, so a recycled row edits the expense it now displays. The extra
        // carries the serial number unchanged, with no parseInt step.
        holder.edit.setOnClickListener(v -> context.startActivity(new Intent(context, ExpensesAddEditActivity.class)
                .putExtra(Constants.EXPENSE_SR_NO, expense.getExpenses_sr_no())));
    }

    @Override
    public int getItemCount() {
        return expenses.size();
    }

    /**
     * Caches the five text views and the edit control of item_expense once per inflated row.
     */
    static class ExpenseViewHolder extends RecyclerView.ViewHolder {
        final TextView srNo, title, description, date, amount;
        final View edit;

        ExpenseViewHolder(View itemView) {
            super(itemView);
            srNo = itemView.findViewById(R.id.tv_expense_sr_no);
            title = itemView.findViewById(R.id.tv_expense_title);
            description = itemView.findViewById(R.id.tv_expense_desc);
            date = itemView.findViewById(R.id.tv_expense_date);
            amount = itemView.findViewById(R.id.tv_expense_amount);
            edit = itemView.findViewById(R.id.btn_edit_expense);
        }
    }
}
