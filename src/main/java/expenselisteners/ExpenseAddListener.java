package expenselisteners;

/**
 * Told on the main thread when AddExpenseTask ends: "" and the new serial number, or the error.
 */
public interface ExpenseAddListener {
    void onExpenseCreated(String error, int expenseSrNo);
}
