/*
 * Holds a pur_pro_sr_no, a purchase price, a purchase date and a vendor name, with a plain getter
 * and setter for each.
 */
package com.melriria.stockmsystem.Model;

import java.util.Date;

public class PurchasePriceDialogDetail {
    public String pur_pro_sr_no;
    /**
     * In PurchaseDetail, pur_pro_price is a Double, but here it is a String, so moving a value
     * between the two needs a conversion.
     */
    public String pur_pro_price;
    public Date pur_date;
    /**
     * This is the only private field. The other three are public and can also be read directly.
     */
    private String vendor_name;

    public String getPur_pro_sr_no() {
        return pur_pro_sr_no;
    }

    public void setPur_pro_sr_no(String pur_pro_sr_no) {
        this.pur_pro_sr_no = pur_pro_sr_no;
    }

    public String getPur_pro_price() {
        return pur_pro_price;
    }

    public void setPur_pro_price(String pur_pro_price) {
        this.pur_pro_price = pur_pro_price;
    }

    public Date getPur_date() {
        return pur_date;
    }

    public void setPur_date(Date pur_date) {
        this.pur_date = pur_date;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }
}
