/*
 * Pairs an int position with a string, set together by add or singly by the setters.
 */
package com.melriria.stockmsystem.model;

public class CurrencyItemModel {
    int position;
    String string_currency;

    /**
     * Overwrites both fields rather than collecting entries; a second call replaces the first
     * pair.
     */
    public void add(int position, String string_currency){
        this.position = position;
        this.string_currency = string_currency;
    }

    public int getPosition() {
        return position;
    }

    public String getString_currency() {
        return string_currency;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setString_currency(String string_currency) {
        this.string_currency = string_currency;
    }
}
