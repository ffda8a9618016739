/*
 * Stand-in for the older version's in-app billing inventory (Google Play in-app billing v3, not
 * served here): the unpaid store's inventory, in which nothing is owned.
 */
package com.melriria.stockmsystem.util;

public class Inventory {

    public boolean hasPurchase(String sku) {
        return false;
    }
}
