/*
 * Holds one product: Strings for pro_sr_no, name, barcode, color, size and description, an android
 * Bitmap image, a long stock quantity and two int fields for the low-stock alert. AddProductDetail
 * fills the first eight fields in one call. It does not touch is_alert or min_quantity_alert,
 * which only their own setters change. The getters hand back stored values directly, including the
 * same Bitmap object.
 */
package com.melriria.stockmsystem.model;

import android.graphics.Bitmap;

public class ProductDetail {

    private String pro_sr_no;
    private String pro_name;
    /**
     * The image is held as the Bitmap object itself. AddProductDetail and setPro_image store
     * whatever reference they receive, so the caller and this object share the same pixels.
     */
    private Bitmap pro_image;
    private String pro_barcode;
    private String pro_color;
    private String pro_size;
    private String pro_desc;
    /**
     * A long holds stock counts beyond the int range, and it starts at 0 rather than null.
     */
    private long pro_quantity;
    /**
     * 1 when the product is to be listed as low stock once its stock falls to
     * min_quantity_alert, else 0.
     */
    private int is_alert;
    /**
     * This is the threshold paired with is_alert and it starts at 0. It is an int while
     * pro_quantity is a long, so comparing the two widens it to long.
     */
    private int min_quantity_alert;


    /**
     * This is a plain method, not a constructor, so until it is called the fields stay null and
     * pro_quantity stays 0. It overwrites all eight fields at once.
     */
    public void AddProductDetail(String pro_sr_no, String pro_name, Bitmap pro_image, String pro_barcode, String pro_color, String pro_size, String pro_desc, long pro_quantity) {

        this.pro_sr_no = pro_sr_no;
        this.pro_name = pro_name;
        this.pro_image = pro_image;
        this.pro_barcode = pro_barcode;
        this.pro_color = pro_color;
        this.pro_size = pro_size;
        this.pro_desc = pro_desc;
        this.pro_quantity = pro_quantity;


    }

    public String getPro_sr_no() {
        return pro_sr_no;
    }

    public void setPro_sr_no(String pro_sr_no) {
        this.pro_sr_no = pro_sr_no;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public Bitmap getPro_image() {
        return pro_image;
    }

    public void setPro_image(Bitmap pro_image) {
        this.pro_image = pro_image;
    }

    public String getPro_barcode() {
        return pro_barcode;
    }

    public void setPro_barcode(String pro_barcode) {
        this.pro_barcode = pro_barcode;
    }

    public String getPro_color() {
        return pro_color;
    }

    public void setPro_color(String pro_color) {
        this.pro_color = pro_color;
    }

    public String getPro_size() {
        return pro_size;
    }

    public void setPro_size(String pro_size) {
        this.pro_size = pro_size;
    }

    public String getPro_desc() {
        return pro_desc;
    }

    public void setPro_desc(String pro_desc) {
        this.pro_desc = pro_desc;
    }

    public long getPro_quantity() {
        return pro_quantity;
    }

    public void setPro_quantity(long pro_quantity) {
        this.pro_quantity = pro_quantity;
    }

    public int getIs_alert() {
        return is_alert;
    }

    /**
     * Any int is stored as given, with no check of the value.
     */
    public void setIs_alert(int is_alert) {
        this.is_alert = is_alert;
    }

    public int getMin_quantity_alert() {
        return min_quantity_alert;
    }

    public void setMin_quantity_alert(int min_quantity_alert) {
        this.min_quantity_alert = min_quantity_alert;
    }
}
