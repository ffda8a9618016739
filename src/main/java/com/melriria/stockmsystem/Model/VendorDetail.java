/*
 * Holds one vendor's record in six String fields: vendor_sr_no, vendor_name, vendor_company_nm,
 * vendor_address, vendor_mo_no and vendor_email_id. The fields can be filled in one call through
 * AddVendorDetail or one at a time through the setters. The getters return stored references
 * unchanged, and no value is checked or converted.
 */
package com.melriria.stockmsystem.model;

/**
 * this class is used to store the particular vendor detail
 */
public class VendorDetail {

    /**
     * All six fields stay null until AddVendorDetail or a setter assigns them.
     */
    private String vendor_sr_no;
    private String vendor_name;
    private String vendor_company_nm;
    private String vendor_address;
    private String vendor_mo_no;
    private String vendor_email_id;


    /**
     * This is a plain method, not a constructor, so calling it again replaces every field. It
     * assigns vendor_address before vendor_company_nm, the reverse of the parameter order, but
     * each argument still goes to its own field.
     */
    public void AddVendorDetail(String vendor_sr_no, String vendor_name, String vendor_company_nm, String vendor_address, String vendor_mo_no, String vendor_email_id) {


        this.vendor_sr_no = vendor_sr_no;
        this.vendor_name = vendor_name;
        this.vendor_address = vendor_address;
        this.vendor_company_nm = vendor_company_nm;
        this.vendor_mo_no = vendor_mo_no;
        this.vendor_email_id = vendor_email_id;
    }

    /**
     * The accessor pairs below work on the same fields as AddVendorDetail, and a setter changes
     * only its own field.
     */
    public String getVendor_sr_no() {
        return vendor_sr_no;
    }

    public void setVendor_sr_no(String vendor_sr_no) {
        this.vendor_sr_no = vendor_sr_no;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getVendor_company_nm() {
        return vendor_company_nm;
    }

    public void setVendor_company_nm(String vendor_company_nm) {
        this.vendor_company_nm = vendor_company_nm;
    }

    public String getVendor_address() {
        return vendor_address;
    }

    public void setVendor_address(String vendor_address) {
        this.vendor_address = vendor_address;
    }

    public String getVendor_mo_no() {
        return vendor_mo_no;
    }

    public void setVendor_mo_no(String vendor_mo_no) {
        this.vendor_mo_no = vendor_mo_no;
    }

    public String getVendor_email_id() {
        return vendor_email_id;
    }

    public void setVendor_email_id(String vendor_email_id) {
        this.vendor_email_id = vendor_email_id;
    }

}
