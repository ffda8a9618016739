/*
 * Holds one locale entry: Language_code, Country_name and Country_code, all public Strings with
 * plain getters and setters.
 */
package com.melriria.stockmsystem.Model;

public class LocaleModel {

    /**
     * The field names start with a capital letter and the setter parameters do not, so the setters
     * can assign without a name clash.
     */
    public String Language_code;
    public String Country_name;
    public String Country_code;

    public String getLanguage_code() {
        return Language_code;
    }

    //setter
    public void setLanguage_code(String language_code) {
        this.Language_code = language_code;
    }

    // getter
    public String getCountry_name() {
        return Country_name;
    }

    // setter
    public void setCountry_name(String country_name) {
        Country_name = country_name;
    }

    // getter
    public String getCountry_code() {
        return Country_code;
    }

    // setter
    public void setCountry_code(String country_code) {
        Country_code = country_code;
    }
}
