package expenselisteners;

import com.melriria.stockmsystem.model.ExpenseDetail;

/**
 * Told on the main thread when LoadExpenseTask ends: "" and the expense, or the error.
 */
public interface ExpenseLoadListener {
    void onExpenseLoaded(String errorMessage, ExpenseDetail expense);
}
