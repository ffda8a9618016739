/*
 * Holds one sales entry, with fields that parallel PurchaseDetail on the sales side: the
 * sal_order_sr_no and sal_pro_sr_no keys, a quantity, a price, a date, an int sal_type,
 * sal_customer_sr_no and a status String. All fields are public, and the accessors only copy
 * values without checking them.
 */
package com.melriria.stockmsystem.model;

import java.util.Date;

/**
 * this class used to store sales detail
 */
public class SalesDetail {
    public String sal_order_sr_no;
    public String sal_pro_sr_no;
    /**
     * A primitive double keeps a fractional quantity such as 2.5 exactly as it is given.
     */
    public double sal_pro_quantity;
    /**
     * The price is a boxed Double and starts null, while the quantity is a primitive double and
     * starts at 0.
     */
    public Double sal_pro_price;
    /**
     * The Date is stored by reference, so later changes to that object also change this entry.
     */
    public Date sal_date;
    /**
     * sal_type reads as 0 until it is set.
     */
    public int sal_type;
    /**
     * This is a String, the same type as customer_sr_no in CustomerDetail.
     */
    public String sal_customer_sr_no;
    /**
     * The status is free text, and nothing here restricts its value.
     */
    public String sal_status;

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

    public String getSal_status() {
        return sal_status;
    }

    public void setSal_status(String sal_status) {
        this.sal_status = sal_status;
    }
}
