/*
 * Extends ResponseModel with a list of ColorThemeDetailModel entries, held in a package-private
 * field with a getter and setter.
 */
package com.melriria.stockmsystem.model.Style;

import com.melriria.stockmsystem.model.ResponseModel;

import java.util.ArrayList;

public class ColorThemeModelResponse  extends ResponseModel {
    ArrayList<ColorThemeDetailModel> data;

    public ArrayList<ColorThemeDetailModel> getData() {
        return data;
    }

    public void setData(ArrayList<ColorThemeDetailModel> data) {
        this.data = data;
    }
}
