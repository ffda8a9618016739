/*
 * Holds one month's stock figures as long counts: opening_stock, total_purchase, total_sales and
 * stock_on_hand, with the month kept as a String. The getters and setters only copy values.
 */
package com.melriria.stockmsystem.Model;

/**
 * this class contains parameter for storing the monthly opening stock, purchase, sales and stock on hand
 */
public class StockOnHandDetail {

    /**
     * These fields have no access modifier, so classes in the same package can read them directly
     * as well as through the getters.
     */
    String month;
    /**
     * Every count starts at 0 until it is set.
     */
    long opening_stock;
    long total_purchase;
    long total_sales;
    /**
     * stock_on_hand is stored, not computed. For opening 10, purchase 5 and sales 3, the caller
     * must set 12 itself.
     */
    long stock_on_hand;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getOpening_stock() {
        return opening_stock;
    }

    public void setOpening_stock(long opening_stock) {
        this.opening_stock = opening_stock;
    }

    public long getTotal_purchase() {
        return total_purchase;
    }

    public void setTotal_purchase(long total_purchase) {
        this.total_purchase = total_purchase;
    }

    public long getTotal_sales() {
        return total_sales;
    }

    public void setTotal_sales(long total_sales) {
        this.total_sales = total_sales;
    }

    public long getStock_on_hand() {
        return stock_on_hand;
    }

    public void setStock_on_hand(long stock_on_hand) {
        this.stock_on_hand = stock_on_hand;
    }


}
