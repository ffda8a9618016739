package com.melriria.stockmsystem.util;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.App.AppDetailModel;

import java.util.ArrayList;

/**
 * Names shared by the screens: the preference file and the fixed list of the maker's apps.
 */
public class Constants {

    /**
     * The one preference file of the app; AppUtils.getPreferences opens the same file.
     */
    public static final String PREFS_NAME = Global.PRAFERENCE_NAME;

    /**
     * The apps shown by the popular apps screen.
     */
    public static final ArrayList<AppDetailModel> POPULAR_APPS = new ArrayList<>();

    static {
        AppDetailModel app = new AppDetailModel();
        app.setApp_name("Stock Management");
        app.setApp_package("com.melriria.stockmsystem");
        POPULAR_APPS.add(app);
    }
}
