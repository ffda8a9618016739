package com.melriria.stockmsystem.util;

import android.content.Context;

import fragments.SettingsFragment;

/**
 * Carries on with what asked for a permission once it is granted.
 */
public class PermissionHandler {

    /**
     * Storage is asked for by the settings' create-backup action, which then runs.
     */
    public static void handleStoragePermission(Context context) {
        SettingsFragment.createBackup(context);
    }
}
