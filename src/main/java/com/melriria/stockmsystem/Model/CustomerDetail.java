/*
 * Holds one customer's record in six String fields: customer_sr_no, customer_name,
 * customer_company_nm, customer_address, customer_mo_no and customer_emailid. The fields can be
 * filled in one call through AddCustomerDetail or one at a time through the setters. Each getter
 * returns the stored reference as it is. No value is checked, trimmed or converted, so any field
 * may hold null or an empty string.
 */
package com.melriria.stockmsystem.model;

/**
 * this class is used to store the particular customer detail
 */
public class CustomerDetail {

    /**
     * All six fields are null until AddCustomerDetail or a setter assigns them. Every value,
     * including customer_sr_no and customer_mo_no, is kept as text.
     */
    private String customer_sr_no;
    private String customer_name;
    private String customer_company_nm;
    private String customer_address;
    private String customer_mo_no;
    private String customer_emailid;


    /**
     * This is a plain method, not a constructor. Calling it again on the same object replaces all
     * six fields, and a null argument overwrites an earlier value with null.
     */
    public void AddCustomerDetail(String customer_sr_no, String customer_name, String customer_company_nm, String customer_address, String customer_mo_no, String customer_emailid) {

        this.customer_sr_no = customer_sr_no;
        this.customer_name = customer_name;
        this.customer_company_nm = customer_company_nm;
        this.customer_address = customer_address;
        this.customer_mo_no = customer_mo_no;
        this.customer_emailid = customer_emailid;

    }

    /**
     * The accessor pairs below read and write the same fields that AddCustomerDetail fills, so a
     * setter called afterwards changes only its own field.
     */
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

    public String getCustomer_company_nm() {
        return customer_company_nm;
    }

    public void setCustomer_company_nm(String customer_company_nm) {
        this.customer_company_nm = customer_company_nm;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_mo_no() {
        return customer_mo_no;
    }

    public void setCustomer_mo_no(String customer_mo_no) {
        this.customer_mo_no = customer_mo_no;
    }


    public String getCustomer_emailid() {
        return customer_emailid;
    }

    public void setCustomer_emailid(String customer_emailid) {
        this.customer_emailid = customer_emailid;
    }
}
