/*
 * Holds one purchase order row. It combines the purchase keys with pro_name and vendor_name, a
 * double quantity, a Double unit price, total_amount, a date, pur_type and an int pro_quantity.
 * All fields are public and are reached either directly or through plain accessors. total_amount
 * is its own field and is not worked out from quantity and price here, so whoever fills the object
 * must keep the three values consistent.
 */
package com.melriria.stockmsystem.model;

import java.util.Date;

/**
 * this class used to store the purchase order detail
 */
public class PurchaseOrderDetail {

    public String pur_order_sr_no;
    public String pur_pro_sr_no;
    public String pur_vendor_sr_no;
    public String pro_name;
    public String vendor_name;
    /**
     * pur_pro_quantity is a double, but pro_quantity is an int, so a fractional quantity cannot
     * be copied from one to the other without a cast.
     */
    public double pur_pro_quantity;
    public Double pur_pro_price;
    /**
     * total_amount starts as null and is never recomputed. For example, with a pur_pro_quantity of
     * 4 and a pur_pro_price of 2.5, the caller must set 10.0 itself.
     */
    public Double total_amount;
    /**
     * The Date is stored by reference, not copied.
     */
    public Date pur_date;
    /**
     * pur_type reads as 0 when not set.
     */
    public int pur_type;
    /**
     * This is an int, while ProductDetail keeps pro_quantity as a long, so copying a stock count
     * from there needs a narrowing cast.
     */
    public int pro_quantity;

    public int getPro_quantity() {
        return pro_quantity;
    }

    public void setPro_quantity(int pro_quantity) {
        this.pro_quantity = pro_quantity;
    }

    public String getPur_order_sr_no() {
        return pur_order_sr_no;
    }

    public void setPur_order_sr_no(String pur_order_sr_no) {
        this.pur_order_sr_no = pur_order_sr_no;
    }

    public String getPur_pro_sr_no() {
        return pur_pro_sr_no;
    }

    public void setPur_pro_sr_no(String pur_pro_sr_no) {
        this.pur_pro_sr_no = pur_pro_sr_no;
    }

    public String getPur_vendor_sr_no() {
        return pur_vendor_sr_no;
    }

    public void setPur_vendor_sr_no(String pur_vendor_sr_no) {
        this.pur_vendor_sr_no = pur_vendor_sr_no;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public double getPur_pro_quantity() {
        return pur_pro_quantity;
    }

    public void setPur_pro_quantity(double pur_pro_quantity) {
        this.pur_pro_quantity = pur_pro_quantity;
    }

    public Double getPur_pro_price() {
        return pur_pro_price;
    }

    public void setPur_pro_price(Double pur_pro_price) {
        this.pur_pro_price = pur_pro_price;
    }

    public Double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Double total_amount) {
        this.total_amount = total_amount;
    }

    public Date getPur_date() {
        return pur_date;
    }

    public void setPur_date(Date pur_date) {
        this.pur_date = pur_date;
    }

    public int getPur_type() {
        return pur_type;
    }

    public void setPur_type(int pur_type) {
        this.pur_type = pur_type;
    }
}
