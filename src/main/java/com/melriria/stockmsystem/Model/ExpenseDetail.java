/*
 * Holds one expense entry: an int expenses_sr_no, a title, a description, a java.util.Date and an
 * amount kept as a String. The fields are public, so callers can read them directly, and the
 * getters and setters only copy values in and out.
 */
package com.melriria.stockmsystem.model;

import java.util.Date;

/**
 * this class is used to store the expense detail
 */
public class ExpenseDetail {
    public int expenses_sr_no;
    public String expenses_title;
    public String expenses_desc;
    /**
     * Date is mutable and the setter stores the reference it is given, so changing that Date
     * object later also changes this entry.
     */
    public Date expenses_date;
    /**
     * The amount is text, so a caller must parse it before doing arithmetic. It starts as null.
     */
    public String expenses_amount;

    public int getExpenses_sr_no() {
        return expenses_sr_no;
    }

    public void setExpenses_sr_no(int expenses_sr_no) {
        this.expenses_sr_no = expenses_sr_no;
    }

    public String getExpenses_title() {
        return expenses_title;
    }

    public void setExpenses_title(String expenses_title) {
        this.expenses_title = expenses_title;
    }

    public String getExpenses_desc() {
        return expenses_desc;
    }

    public void setExpenses_desc(String expenses_desc) {
        this.expenses_desc = expenses_desc;
    }

    public Date getExpenses_date() {
        return expenses_date;
    }

    public void setExpenses_date(Date expenses_date) {
        this.expenses_date = expenses_date;
    }

    public String getExpenses_amount() {
        return expenses_amount;
    }

    public void setExpenses_amount(String expenses_amount) {
        this.expenses_amount = expenses_amount;
    }
}
