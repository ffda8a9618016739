package com.melriria.stockmsystem;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the name of this app's custom GCM message permission.
     */
    public static final class permission {
        /**
         * Permission used for GCM
         */
        public static final String C2D_MESSAGE = "com.melriria.stockmsystem.permission.C2D_MESSAGE";
    }
}
