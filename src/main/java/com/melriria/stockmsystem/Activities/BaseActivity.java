/*
 * Common base for the app's screens. Its onCreate records the concrete subclass's simple name,
 * creates a shared Dialog and a preferences editor, hides the soft keyboard, enables edge-to-edge
 * drawing, and applies the theme saved in preferences. Subclasses must call super.onCreate before
 * they use context, dialog, prefs or prefsEditor. The open helpers start the currency selection,
 * main and user-guidelines screens, and can clear the back stack.
 */
package com.melriria.stockmsystem.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.navigationDrawer.UserGuidelinesActivity;
import com.melriria.stockmsystem.util.Constants;
import com.melriria.stockmsystem.util.AppUtils;

public class BaseActivity extends AppCompatActivity{

    /**
     * Points at the running instance, so getClass in onCreate gives the subclass name, for example
     * "LowStockActivity", not "BaseActivity".
     */
    public Context context = this;
    public Dialog dialog;

    public  String className = "";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        className = context.getClass().getSimpleName();
        dialog  = new Dialog(context);
        prefs = AppUtils.getPreferences(context);
        prefsEditor = prefs.edit();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        EdgeToEdge.enable(this);

        Window window = getWindow();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // false asks for light status-bar icons, suited to a dark bar drawn behind them.
        insetsController.setAppearanceLightStatusBars(false);

        // Subclasses call setContentView after super.onCreate, so the theme is set before their
        // layouts are inflated.
        applyTheme(this);

    }
    /**
     * The stored int is an index into R.array.themes; a missing key gives 0 and so the first
     * theme, and a stored 2 picks the third entry.
     */
    private void applyTheme(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.themes);
        int theme = prefs.getInt(context.getResources().getString(R.string.sp_theme), 0);

        context.setTheme(typedArray.getResourceId(theme, 0));
    }

    public void openCurrencySelection(boolean keepInHistory ) {
        Intent intent = new Intent(context, CurrencySelectionMainActivity.class);

            // With keepInHistory false, CLEAR_TASK together with NEW_TASK empties the current
            // task, so the new screen is the only one left and back leaves the app.
            if(!keepInHistory)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        startActivity(intent);
    }

    public void openMainActivity(boolean keepInHistory ) {
        Intent intent = new Intent(context, MainActivity.class);

            if(!keepInHistory)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        startActivity(intent);
    }

    public void openUserGuidelines(boolean keepInHistory ) {
        Intent intent = new Intent(context, UserGuidelinesActivity.class);

        if(!keepInHistory)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        startActivity(intent);
    }
}
