package com.melriria.stockmsystem.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melriria.stockmsystem.R;

/**
 * Opens screens and fits a screen's content inside the system bars.
 */
public class ActivityNavigator {

    /**
     * Nothing to prepare: every screen is opened with its caller's context.
     */
    public static void initialize(Context context) {
    }

    public static void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * BaseActivity draws edge to edge, so the root (null: the content view) is padded by the
     * system bars to keep the toolbar and the content below the status bar. A screen whose
     * R.id.toolbar is not yet its action bar gets it, with an up arrow.
     */
    public static void setup(Activity activity, View root) {
        View view = root != null ? root : ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
        AppCompatActivity screen = (AppCompatActivity) activity;
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        if (toolbar != null && screen.getSupportActionBar() == null) {
            screen.setSupportActionBar(toolbar);
            screen.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
