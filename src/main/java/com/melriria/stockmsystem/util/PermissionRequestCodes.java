package com.melriria.stockmsystem.util;

/**
 * Request codes of the permission requests made for files.
 */
public class PermissionRequestCodes {
    public static final int REQUEST_DELETE_FILE = 4001;
    public static final int REQUEST_OPEN_FILE = 4002;
    public static final int REQUEST_SHARE_FILE = 4003;
}
