/*
 * Holds six string fields describing one app entry: banner, description, icon, id, name and
 * package. Each field has a plain getter and setter and no checks. AppModelResponse carries a list
 * of these in its data field.
 */
package com.melriria.stockmsystem.model.App;

public class AppDetailModel {
    /**
     * Nothing initializes these fields, so each reads null until its setter runs. Setters store
     * whatever reference they are given, null or empty included.
     */
    private String app_banner;
    private String app_description;
    private String app_icon;
    private String app_id;
    private String app_name;
    private String app_package;

    public String getApp_banner() {
        return app_banner;
    }

    public String getApp_description() {
        return app_description;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }
}
