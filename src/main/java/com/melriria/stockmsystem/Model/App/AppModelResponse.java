/*
 * Extends ResponseModel with a list of AppDetailModel entries and a boolean is_dialog flag, each
 * with a getter and setter.
 */
package com.melriria.stockmsystem.model.App;

import com.melriria.stockmsystem.model.ResponseModel;

import java.util.ArrayList;

public class AppModelResponse extends ResponseModel {
    private ArrayList<AppDetailModel> data;
    /**
     * Starts false, so it stays false unless setIs_dialog is called.
     */
    private boolean is_dialog = false;

    public ArrayList<AppDetailModel> getData() {
        return data;
    }

    public boolean isIs_dialog() {
        return is_dialog;
    }

    public void setData(ArrayList<AppDetailModel> data) {
        this.data = data;
    }

    public void setIs_dialog(boolean is_dialog) {
        this.is_dialog = is_dialog;
    }
}
