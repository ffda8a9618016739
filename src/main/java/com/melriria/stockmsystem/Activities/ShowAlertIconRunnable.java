/*
 * Swaps MainActivity's low-stock menu icon to the flicker drawable; startIconFlicker posts it on
 * steps 1, 3 and 5, half a second apart.
 */
package com.melriria.stockmsystem.activities;

import com.melriria.stockmsystem.R;

class ShowAlertIconRunnable implements Runnable {
    final MainActivity activity;

    ShowAlertIconRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.statusMenuItem.setIcon(R.drawable.ic_low_stock_flicker);
    }
}
