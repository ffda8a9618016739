package com.melriria.stockmsystem.util;

/**
 * Fixed values of the push notifications.
 */
public class AppConstants {

    /**
     * The picture of a big-picture notification whose own picture can't be loaded. It is read from
     * the system property stockmsystem.default_image_url and by default is served on this machine.
     */
    public static String defaultImageUrl = System.getProperty("stockmsystem.default_image_url",
            "http://127.0.0.1:8080/notification.png");
}
