/*
 * Holds one color theme entry: four int color values, an int style_name and a string style_dname.
 * Each field has a plain getter and setter that store values without checking them.
 * ColorThemeModelResponse carries a list of these entries, and no field is derived from another.
 */
package com.melriria.stockmsystem.model.Style;

public class ColorThemeDetailModel {
    /**
     * The int fields default to 0 and style_dname to null until their setters run, so a partly
     * filled entry reads zeros rather than failing.
     */
    private int style_color1;
    private int style_color2;
    private int style_color3;
    private int style_colorprimary;
    private String style_dname;
    private int style_name;

    public int getStyle_color1() {
        return style_color1;
    }

    public int getStyle_color2() {
        return style_color2;
    }

    public int getStyle_color3() {
        return style_color3;
    }

    public int getStyle_colorprimary() {
        return style_colorprimary;
    }

    public String getStyle_dname() {
        return style_dname;
    }

    public int getStyle_name() {
        return style_name;
    }

    public void setStyle_color1(int style_color1) {
        this.style_color1 = style_color1;
    }

    public void setStyle_color2(int style_color2) {
        this.style_color2 = style_color2;
    }

    public void setStyle_color3(int style_color3) {
        this.style_color3 = style_color3;
    }

    public void setStyle_colorprimary(int style_colorprimary) {
        this.style_colorprimary = style_colorprimary;
    }

    public void setStyle_dname(String style_dname) {
        this.style_dname = style_dname;
    }

    public void setStyle_name(int style_name) {
        this.style_name = style_name;
    }
}
