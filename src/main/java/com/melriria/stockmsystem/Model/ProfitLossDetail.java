package com.melriria.stockmsystem.Model;

/**
 * this class contains parameter for storing the purchase sales and profit detail
 */
public class ProfitLossDetail {


    /**
     * These boxed Double fields start out null. Unboxing one in arithmetic before it is set throws
     * NullPointerException.
     */
    public Double OpeningStock;
    public Double Sales;
    public Double Purchase;
    /**
     * The getter and setter are spelled Expanse, so any code that finds properties by name has to
     * use that spelling.
     */
    public Double Expanse;
    public Double ProfitLoss;
    public Double StockOnHand;
    /**
     * The month is kept as free text with no format enforced here.
     */
    public String Month;

    // retreive stock of hand
    public Double getStockOnHand() {
        return StockOnHand;
    }

    public void setStockOnHand(Double stockOnHand) {
        StockOnHand = stockOnHand;
    }

    // retreive profit loss amount
    public Double getProfitLoss() {
        return ProfitLoss;
    }

    public void setProfitLoss(Double profitLoss) {
        ProfitLoss = profitLoss;
    }

    // retreive expense amount
    public Double getExpanse() {
        return Expanse;
    }

    public void setExpanse(Double expanse) {
        Expanse = expanse;
    }

    // retreive purchase amount
    public Double getPurchase() {
        return Purchase;
    }

    public void setPurchase(Double purchase) {
        Purchase = purchase;
    }

    // retreive sales amount
    public Double getSales() {
        return Sales;
    }

    public void setSales(Double sales) {
        Sales = sales;
    }


    // retreive openinng stock
    public Double getOpeningStock() {
        return OpeningStock;
    }

    public void setOpeningStock(Double openingStock) {
        OpeningStock = openingStock;
    }

    // retreive month
    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }


}
