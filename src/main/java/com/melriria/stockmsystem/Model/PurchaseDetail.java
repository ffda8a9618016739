/*
 * Holds one purchase entry: the pur_order_sr_no and pur_pro_sr_no keys, a quantity and a price, a
 * date, an int pur_type, pur_vendor_sr_no and a status String. All fields are public, and the
 * getters and setters only copy values in and out without checks.
 */
package com.melriria.stockmsystem.model;

import java.util.Date;

/**
 * this class is used to store the purchase detail
 */
public class PurchaseDetail {
    public String pur_order_sr_no;
    public String pur_pro_sr_no;
    /**
     * The quantity is a primitive double, so it defaults to 0, while the price is a boxed Double
     * that defaults to null.
     */
    public double pur_pro_quantity;
    /**
     * Because the price is boxed, unboxing it into a double, for example in quantity times price,
     * throws NullPointerException until setPur_pro_price has stored a value.
     */
    public Double pur_pro_price;
    /**
     * The Date is stored by reference, so changes to that object later also show up here.
     */
    public Date pur_date;
    /**
     * An entry whose pur_type was never set reads as 0.
     */
    public int pur_type;
    public String pur_vendor_sr_no;
    /**
     * The status is free text, and nothing here limits which strings it may hold.
     */
    public String pur_status;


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

    public String getPur_vendor_sr_no() {
        return pur_vendor_sr_no;
    }

    public void setPur_vendor_sr_no(String pur_vendor_sr_no) {
        this.pur_vendor_sr_no = pur_vendor_sr_no;
    }

    public String getPur_status() {
        return pur_status;
    }

    public void setPur_status(String pur_status) {
        this.pur_status = pur_status;
    }
}
