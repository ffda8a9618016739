package expenselisteners;

import com.melriria.stockmsystem.model.ExpenseDetail;

import java.util.List;

/**
 * Told on the main thread when ExpenseListTask ends: "" and one page of expenses, whether it was
 * the last (an empty page), and the flag the task was made with; else the error.
 */
public interface ExpenseListListener {
    void onExpensesLoaded(String err, List<ExpenseDetail> expenses, boolean endReached, boolean resetList);
}
