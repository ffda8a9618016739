package com.melriria.stockmsystem.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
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

    public static void navigateTo(Context context, Class<?> screen) {
        open(context, screen);
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * BaseActivity draws edge to edge, so the root (null: the content view) is padded by the
     * system bars to keep the toolbar and the content below the status bar.
     */
    public static void setup(Activity activity, View root) {
        View view = root != null ? root : ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    public static void setUp(Activity activity, View root) {
        setup(activity, root);
    }

    public static void setupWindow(Activity activity, View root) {
        setup(activity, root);
    }

    /**
     * setup, and the screen's R.id.toolbar becomes its action bar with an up arrow, for screens
     * that set no title of their own.
     */
    public static void setupToolbar(Activity activity, View root) {
        setup(activity, root);
        AppCompatActivity screen = (AppCompatActivity) activity;
        screen.setSupportActionBar(screen.findViewById(R.id.toolbar));
        screen.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
