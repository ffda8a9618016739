/*
 * Holds one sales order row. It combines the sale keys with customer_name and pro_name, a double
 * quantity, a Double unit price, total_amount, a date, sal_type and an int pro_quantity. It keeps
 * both customer_sr_no and sal_customer_sr_no as separate fields. Every field is public and its
 * accessors are plain reads and writes, so any value that is derived from others must be supplied
 * by the caller.
 */
package com.melriria.stockmsystem.model;

import java.util.Date;

/**
 * this class is used to store sales order detail
 */
public class SalesOrderDetail {
    public String sal_order_sr_no;
    public String sal_pro_sr_no;
    /**
     * customer_sr_no and sal_customer_sr_no are separate fields with their own accessors, so
     * setting one leaves the other unchanged.
     */
    public String customer_sr_no;
    public String customer_name;
    public String pro_name;
    /**
     * sal_pro_quantity is a double, but pro_quantity is an int, so a fractional quantity does not
     * fit without a cast.
     */
    public double sal_pro_quantity;
    /**
     * The price is boxed and starts as null, so unboxing it before setSal_pro_price has been
     * called throws NullPointerException.
     */
    public Double sal_pro_price;
    /**
     * total_amount is never derived here. For a sal_pro_quantity of 3 and a sal_pro_price of 10.0,
     * the caller must set 30.0 itself.
     */
    public Double total_amount;
    public Date sal_date;
    /**
     * sal_type reads as 0 until it is set.
     */
    public int sal_type;
    public String sal_customer_sr_no;
    /**
     * This is an int, while ProductDetail stores pro_quantity as a long.
     */
    public int pro_quantity;

    public String getSal_order_sr_no() {
        return sal_order_sr_no;
    }

    public void setSal_order_sr_no(String sal_order_sr_no) {
        this.sal_order_sr_no = sal_order_sr_no;
    }

    public String getSal_pro_sr_no() {
        return sal_pro_sr_no;
    }

    public void setSal_pro_sr_no(String sal_pro_sr_no) {
        this.sal_pro_sr_no = sal_pro_sr_no;
    }

    public String getCustomer_sr_no() {
        return customer_sr_no;
    }

    public void setCustomer_sr_no(String customer_sr_no) {
        this.customer_sr_no = customer_sr_no;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public double getSal_pro_quantity() {
        return sal_pro_quantity;
    }

    public void setSal_pro_quantity(double sal_pro_quantity) {
        this.sal_pro_quantity = sal_pro_quantity;
    }

    public Double getSal_pro_price() {
        return sal_pro_price;
    }

    public void setSal_pro_price(Double sal_pro_price) {
        this.sal_pro_price = sal_pro_price;
    }

    public Date getSal_date() {
        return sal_date;
    }

    public void setSal_date(Date sal_date) {
        this.sal_date = sal_date;
    }

    public int getSal_type() {
        return sal_type;
    }

    public void setSal_type(int sal_type) {
        this.sal_type = sal_type;
    }

    public String getSal_customer_sr_no() {
        return sal_customer_sr_no;
    }

    public void setSal_customer_sr_no(String sal_customer_sr_no) {
        this.sal_customer_sr_no = sal_customer_sr_no;
    }

    public Double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Double total_amount) {
        this.total_amount = total_amount;
    }

    public int getPro_quantity() {
        return pro_quantity;
    }

    public void setPro_quantity(int pro_quantity) {
        this.pro_quantity = pro_quantity;
    }
}
