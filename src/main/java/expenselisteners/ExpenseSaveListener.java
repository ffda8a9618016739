package expenselisteners;

/**
 * Told on the main thread when UpdateExpenseTask ends: "" on success, else the error.
 */
public interface ExpenseSaveListener {
    void onExpenseSaved(String error);
}
