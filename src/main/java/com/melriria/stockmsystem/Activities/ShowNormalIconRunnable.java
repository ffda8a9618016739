/*
 * Restores the normal low-stock icon; startIconFlicker posts it on steps 2 and 4, so flickering
 * ends on the alert icon.
 */
package com.melriria.stockmsystem.activities;

import com.melriria.stockmsystem.R;

class ShowNormalIconRunnable implements  Runnable {
    final MainActivity activity;

    ShowNormalIconRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.statusMenuItem.setIcon(R.drawable.ic_low_stock);
    }
}
